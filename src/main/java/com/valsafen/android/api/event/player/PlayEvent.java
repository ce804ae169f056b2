/*
 * Delivered through PLAY; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface PlayEvent extends PlayerEvent<PlayEvent> {
    double getCurrentTime();
}
