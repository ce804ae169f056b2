/*
 * Immutable pair of start and end times in seconds, the element that TimeRanges indexes.
 */
package com.valsafen.mediacodec.bridge.timeranges;

/** A time span in seconds. */
public class TimeRange {
    private final double start;
    private final double end;

    public TimeRange(double start, double end) {
        this.start = start;
        this.end = end;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }
}
