/*
 * Immutable progress event holding the current time, whose EventType is passed in by the caller
 * instead of being fixed.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class ProgressEvent extends EventImpl<com.valsafen.android.api.event.player.ProgressEvent> implements com.valsafen.android.api.event.player.ProgressEvent {
    private final double currentTime;

    /**
     * The time is captured once, so a listener sees the value from creation, not from handling.
     */
    public ProgressEvent(EventType<com.valsafen.android.api.event.player.ProgressEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
