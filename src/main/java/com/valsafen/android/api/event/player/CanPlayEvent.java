/*
 * Delivered through CANPLAY; gives the current playback time as a double.
 */
package com.valsafen.android.api.event.player;

public interface CanPlayEvent extends PlayerEvent<CanPlayEvent> {
    double getCurrentTime();
}
