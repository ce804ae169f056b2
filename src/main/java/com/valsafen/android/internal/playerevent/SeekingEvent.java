/*
 * Immutable seeking event whose type is always PlayerEventTypes.SEEKING and which carries the
 * current time at creation.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class SeekingEvent extends EventImpl<com.valsafen.android.api.event.player.SeekingEvent> implements com.valsafen.android.api.event.player.SeekingEvent {
    private final double currentTime;

    /**
     * Only the date and the time are taken; the event type cannot be overridden.
     */
    public SeekingEvent(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKING, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
