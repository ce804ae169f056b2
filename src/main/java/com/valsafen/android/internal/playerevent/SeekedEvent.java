/*
 * Immutable seeked event whose type is always PlayerEventTypes.SEEKED, recording the current time
 * at which it was built.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/**
 * The implemented API interface has the same simple name, hence the full qualification.
 */
public class SeekedEvent extends EventImpl<com.valsafen.android.api.event.player.SeekedEvent> implements com.valsafen.android.api.event.player.SeekedEvent {
    private final double currentTime;

    public SeekedEvent(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKED, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
