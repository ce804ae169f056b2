/*
 * Load start event with no payload; the caller passes the EventType instead of it being fixed
 * here, so any EventType of this interface can be used.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class LoadStartEvent extends EventImpl<com.valsafen.android.api.event.player.LoadStartEvent> implements com.valsafen.android.api.event.player.LoadStartEvent {

    public LoadStartEvent(EventType<com.valsafen.android.api.event.player.LoadStartEvent> type, Date date) {
        super(type, date);
    }
}
