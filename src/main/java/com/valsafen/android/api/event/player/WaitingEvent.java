/*
 * Delivered through WAITING; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface WaitingEvent extends PlayerEvent<WaitingEvent> {
    double getCurrentTime();
}
