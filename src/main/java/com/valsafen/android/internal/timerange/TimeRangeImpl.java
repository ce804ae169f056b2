/*
 * Immutable range whose start and end are stored as given; nothing checks that start is not after
 * end.
 */
package com.valsafen.android.internal.timerange;

import com.valsafen.android.api.timerange.TimeRange;

/** One time range in seconds. */
public class TimeRangeImpl implements TimeRange {
    private final double start;
    private final double end;

    public TimeRangeImpl(double start, double end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public double getEnd() {
        return end;
    }
}
