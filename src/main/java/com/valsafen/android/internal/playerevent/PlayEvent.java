/*
 * Immutable play event whose type is always PlayerEventTypes.PLAY, with the current time captured
 * at construction.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * Fully qualified because the implemented API interface is also called PlayEvent.
 */
public class PlayEvent extends EventImpl<com.valsafen.android.api.event.player.PlayEvent> implements com.valsafen.android.api.event.player.PlayEvent {
    private final double currentTime;

    public PlayEvent(Date date, double currentTime) {
        super(PlayerEventTypes.PLAY, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
