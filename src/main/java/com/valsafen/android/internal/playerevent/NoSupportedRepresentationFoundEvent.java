/*
 * Payload-free event whose EventType the caller supplies; it only carries that type and the date
 * through to EventImpl.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * The API interface has the same simple name, hence the fully qualified form.
 */
public class NoSupportedRepresentationFoundEvent extends EventImpl<com.valsafen.android.api.event.player.NoSupportedRepresentationFoundEvent> implements com.valsafen.android.api.event.player.NoSupportedRepresentationFoundEvent {

    public NoSupportedRepresentationFoundEvent(EventType<com.valsafen.android.api.event.player.NoSupportedRepresentationFoundEvent> type, Date date) {
        super(type, date);
    }
}
