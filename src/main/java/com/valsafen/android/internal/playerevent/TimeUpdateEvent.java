/*
 * Immutable time-update event whose type is always PlayerEventTypes.TIMEUPDATE and which carries
 * both the current time and a program date time.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class TimeUpdateEvent extends EventImpl<com.valsafen.android.api.event.player.TimeUpdateEvent> implements com.valsafen.android.api.event.player.TimeUpdateEvent {
    private final double currentTime;
    /**
     * A Date held by reference, so a caller that mutates it after construction changes what
     * getCurrentProgramDateTime returns; it may also be null, since nothing checks it.
     */
    private final Date currentProgramDateTime;

    public TimeUpdateEvent(Date date, double currentTime, Date currentProgramDateTime) {
        super(PlayerEventTypes.TIMEUPDATE, date);
        this.currentTime = currentTime;
        this.currentProgramDateTime = currentProgramDateTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public Date getCurrentProgramDateTime() {
        return currentProgramDateTime;
    }
}
