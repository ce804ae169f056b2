/*
 * Delivered through ENDED; gives the playback time at which playback ended.
 */
package com.valsafen.android.api.event.player;

public interface EndedEvent extends PlayerEvent<EndedEvent> {
    double getCurrentTime();
}
