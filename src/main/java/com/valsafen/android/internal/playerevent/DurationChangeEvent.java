package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class DurationChangeEvent extends EventImpl<com.valsafen.android.api.event.player.DurationChangeEvent> implements com.valsafen.android.api.event.player.DurationChangeEvent {
    private final double duration;

    public DurationChangeEvent(EventType<com.valsafen.android.api.event.player.DurationChangeEvent> type, Date date, double duration) {
        super(type, date);
        this.duration = duration;
    }

    @Override
    public double getDuration() {
        return duration;
    }
}
