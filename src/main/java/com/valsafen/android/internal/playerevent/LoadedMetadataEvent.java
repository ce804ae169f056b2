/*
 * Immutable loaded-metadata event holding the current time taken at construction; the caller
 * supplies its EventType.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * The API interface has the same simple name, so both the implemented type and the generic
 * argument are written fully qualified.
 */
public class LoadedMetadataEvent extends EventImpl<com.valsafen.android.api.event.player.LoadedMetadataEvent> implements com.valsafen.android.api.event.player.LoadedMetadataEvent {
    private final double currentTime;

    public LoadedMetadataEvent(EventType<com.valsafen.android.api.event.player.LoadedMetadataEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
