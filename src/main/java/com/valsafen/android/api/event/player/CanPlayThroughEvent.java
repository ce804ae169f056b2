/*
 * Delivered through CANPLAYTHROUGH; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface CanPlayThroughEvent extends PlayerEvent<CanPlayThroughEvent> {
    double getCurrentTime();
}
