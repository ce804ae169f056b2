package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;
import com.valsafen.android.api.error.ContentProtectionException;

public class ContentProtectionErrorEvent extends EventImpl<com.valsafen.android.api.event.player.ContentProtectionErrorEvent> implements com.valsafen.android.api.event.player.ContentProtectionErrorEvent {
    private final ContentProtectionException error;

    public ContentProtectionErrorEvent(EventType<com.valsafen.android.api.event.player.ContentProtectionErrorEvent> type, Date date, ContentProtectionException error) {
        super(type, date);
        this.error = error;
    }

    @Override
    public ContentProtectionException getError() {
        return error;
    }
}
