/*
 * Delivered through SEEKED; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface SeekedEvent extends PlayerEvent<SeekedEvent> {
    double getCurrentTime();
}
