/*
 * Extends the base cue with date range attributes, all given once in the constructor. The base
 * cue's start and end times stay settable, but these extra values have no setters here.
 */
package com.valsafen.android.internal.cue;

import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;

import java.util.Date;

/** A cue of an HLS date range. */
public class DateRangeCueImpl extends TextTrackCueImpl implements DateRangeCue {
    private final String attributeClass;
    /**
     * The dates and durations are protected, not final, so subclasses and code in this package can
     * change them; the getters read the current value.
     */
    protected Date startDate;
    protected Date endDate;
    protected Double duration;
    protected Double plannedDuration;
    private final boolean endOnNext;
    /**
     * The SCTE-35 byte arrays are stored and returned as the same array objects, not copies.
     */
    private final byte[] scte35Cmd;
    private final byte[] scte35Out;
    private final byte[] scte35In;
    private final CustomAttributes customAttributes;

    public DateRangeCueImpl(String id, long uid, double startTime, double endTime, String attributeClass, Date startDate, Date endDate,
                            Double duration, Double plannedDuration, boolean endOnNext, byte[] scte35Cmd, byte[] scte35Out, byte[] scte35In,
                            CustomAttributes customAttributes) {
        // Passes null content, so getContent() on a date range cue returns null; its data lives in
        // the fields set below.
        super(id, uid, startTime, endTime, null);
        this.attributeClass = attributeClass;
        this.startDate = startDate;
        this.endDate = endDate;
        this.duration = duration;
        this.plannedDuration = plannedDuration;
        this.endOnNext = endOnNext;
        this.scte35Cmd = scte35Cmd;
        this.scte35Out = scte35Out;
        this.scte35In = scte35In;
        this.customAttributes = customAttributes;
    }

    @Override
    public String getClassString() {
        // Returns the constructor's attributeClass, under the getClassString() name.
        return attributeClass;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Double getDuration() {
        return duration;
    }

    @Override
    public Double getPlannedDuration() {
        return plannedDuration;
    }

    @Override
    public boolean isEndOnNext() {
        return endOnNext;
    }

    @Override
    public byte[] getScte35Cmd() {
        return scte35Cmd;
    }

    @Override
    public byte[] getScte35Out() {
        return scte35Out;
    }

    @Override
    public byte[] getScte35In() {
        return scte35In;
    }

    @Override
    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }
}
