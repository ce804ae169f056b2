/*
 * Delivered through SEEKING; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface SeekingEvent extends PlayerEvent<SeekingEvent> {
    double getCurrentTime();
}
