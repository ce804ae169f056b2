package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class CanPlayThroughEvent extends EventImpl<com.valsafen.android.api.event.player.CanPlayThroughEvent> implements com.valsafen.android.api.event.player.CanPlayThroughEvent {
    private final double currentTime;

    public CanPlayThroughEvent(EventType<com.valsafen.android.api.event.player.CanPlayThroughEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
