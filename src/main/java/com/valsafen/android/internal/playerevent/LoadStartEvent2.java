package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.LoadStartEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class LoadStartEvent2 extends EventImpl<LoadStartEvent> implements LoadStartEvent {

    public LoadStartEvent2(EventType<LoadStartEvent> type, Date date) {
        super(type, date);
    }
}
