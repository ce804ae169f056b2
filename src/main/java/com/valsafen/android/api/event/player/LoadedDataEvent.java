/*
 * Delivered through LOADEDDATA; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface LoadedDataEvent extends PlayerEvent<LoadedDataEvent> {
    double getCurrentTime();
}
