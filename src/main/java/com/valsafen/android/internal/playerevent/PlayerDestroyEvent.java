/*
 * Payload-free player destroy event whose EventType comes from the caller; it implements the API
 * DestroyEvent under a different class name, so that interface is imported.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DestroyEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class PlayerDestroyEvent extends EventImpl<DestroyEvent> implements DestroyEvent {

    public PlayerDestroyEvent(EventType<DestroyEvent> type, Date date) {
        super(type, date);
    }
}
