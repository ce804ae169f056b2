/*
 * Index-based access to a list of TimeRange; the list is stored as given, so changes to it show
 * through.
 */
package com.valsafen.mediacodec.bridge.timeranges;

import java.util.List;

/** A view of a list of time ranges, read like an HTML TimeRanges. */
public class TimeRanges {
    private final List<TimeRange> ranges;

    public TimeRanges(List<TimeRange> ranges) {
        this.ranges = ranges;
    }

    public int length() {
        return ranges.size();
    }

    public double start(int index) {
        // An index outside 0 to length()-1 throws from List.get.
        return ranges.get(index).getStart();
    }

    public double end(int index) {
        return ranges.get(index).getEnd();
    }
}
