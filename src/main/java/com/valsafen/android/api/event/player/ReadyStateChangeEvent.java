/*
 * Delivered through READYSTATECHANGE; gives the current time and the new ReadyState.
 */
package com.valsafen.android.api.event.player;

public interface ReadyStateChangeEvent extends PlayerEvent<ReadyStateChangeEvent> {
    double getCurrentTime();

    com.valsafen.android.api.player.ReadyState getReadyState();
}
