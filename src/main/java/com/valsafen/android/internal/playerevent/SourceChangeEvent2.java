package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.SourceChangeEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;
import com.valsafen.android.api.source.SourceDescription;

public class SourceChangeEvent2 extends EventImpl<SourceChangeEvent> implements SourceChangeEvent {
    private final SourceDescription source;

    public SourceChangeEvent2(EventType<SourceChangeEvent> type, Date date, SourceDescription source) {
        super(type, date);
        this.source = source;
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }
}
