package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class CanPlayEvent extends EventImpl<com.valsafen.android.api.event.player.CanPlayEvent> implements com.valsafen.android.api.event.player.CanPlayEvent {
    private final double currentTime;

    public CanPlayEvent(EventType<com.valsafen.android.api.event.player.CanPlayEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
