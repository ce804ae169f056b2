/*
 * Immutable loaded-data event carrying the current time, with its type supplied by the caller
 * rather than fixed here.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class LoadedDataEvent extends EventImpl<com.valsafen.android.api.event.player.LoadedDataEvent> implements com.valsafen.android.api.event.player.LoadedDataEvent {
    private final double currentTime;

    /**
     * Nothing is checked: type and date go straight to EventImpl, and currentTime is stored as
     * given.
     */
    public LoadedDataEvent(EventType<com.valsafen.android.api.event.player.LoadedDataEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
