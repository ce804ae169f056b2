/*
 * Delivered through PLAYING; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface PlayingEvent extends PlayerEvent<PlayingEvent> {
    double getCurrentTime();
}
