/*
 * Immutable event about a segment that was not found, carrying the current time, the segment as a
 * string and an int error, with its type supplied by the caller.
 */
package com.valsafen.android.internal.playerevent;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public class SegmentNotFoundEvent extends EventImpl<com.valsafen.android.api.event.player.SegmentNotFoundEvent> implements com.valsafen.android.api.event.player.SegmentNotFoundEvent {
    private final double currentTime;
    /**
     * The segment string is stored as passed, null included.
     */
    private final String segment;
    /**
     * An int kept as given; this class gives its value no meaning.
     */
    private final int error;

    public SegmentNotFoundEvent(EventType<com.valsafen.android.api.event.player.SegmentNotFoundEvent> type, Date date, double currentTime, String segment, int error) {
        super(type, date);
        this.currentTime = currentTime;
        this.segment = segment;
        this.error = error;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public String getSegment() {
        return segment;
    }

    @Override
    public int getError() {
        return error;
    }
}
