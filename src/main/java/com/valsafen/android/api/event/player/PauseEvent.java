/*
 * Delivered through PAUSE; gives the playback time at the pause.
 */
package com.valsafen.android.api.event.player;

public interface PauseEvent extends PlayerEvent<PauseEvent> {
    double getCurrentTime();
}
