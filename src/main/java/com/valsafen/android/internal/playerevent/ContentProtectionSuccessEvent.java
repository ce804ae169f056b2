package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class ContentProtectionSuccessEvent extends EventImpl<com.valsafen.android.api.event.player.ContentProtectionSuccessEvent> implements com.valsafen.android.api.event.player.ContentProtectionSuccessEvent {
    private final String keySystem;

    public ContentProtectionSuccessEvent(EventType<com.valsafen.android.api.event.player.ContentProtectionSuccessEvent> type, Date date, String keySystem) {
        super(type, date);
        this.keySystem = keySystem;
    }

    @Override
    public String getKeySystem() {
        return keySystem;
    }
}
