/*
 * Immutable ended event whose type is always PlayerEventTypes.ENDED and which carries the current
 * time captured at construction.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * The API interface shares this simple name, so it is written fully qualified.
 */
public class EndedEvent extends EventImpl<com.valsafen.android.api.event.player.EndedEvent> implements com.valsafen.android.api.event.player.EndedEvent {
    private final double currentTime;

    public EndedEvent(Date date, double currentTime) {
        super(PlayerEventTypes.ENDED, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
