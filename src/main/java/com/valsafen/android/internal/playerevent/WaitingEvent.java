/*
 * Immutable waiting event whose type is always PlayerEventTypes.WAITING, holding the current time
 * at which it was created.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * The API interface shares the simple name WaitingEvent, so it is written fully qualified.
 */
public class WaitingEvent extends EventImpl<com.valsafen.android.api.event.player.WaitingEvent> implements com.valsafen.android.api.event.player.WaitingEvent {
    private final double currentTime;

    public WaitingEvent(Date date, double currentTime) {
        super(PlayerEventTypes.WAITING, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
