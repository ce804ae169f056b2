/*
 * Immutable rate-change event whose type is always PlayerEventTypes.RATECHANGE and which records
 * the current time together with the playback rate.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class RateChangeEvent extends EventImpl<com.valsafen.android.api.event.player.RateChangeEvent> implements com.valsafen.android.api.event.player.RateChangeEvent {
    private final double currentTime;
    /**
     * Stored as given; there is no range check, so zero or negative rates pass through unchanged.
     */
    private final double playbackRate;

    /**
     * The order is time first, then rate; both are doubles, so swapping them still compiles.
     */
    public RateChangeEvent(Date date, double currentTime, double playbackRate) {
        super(PlayerEventTypes.RATECHANGE, date);
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public double getPlaybackRate() {
        return playbackRate;
    }
}
