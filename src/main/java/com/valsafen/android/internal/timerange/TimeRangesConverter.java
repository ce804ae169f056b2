/*
 * Exposes a list of TimeRangeImpl start and end pairs through the TimeRanges interface, indexed by
 * position. fromCoreTimeRanges builds that list by reading each start and end by index from the
 * core player object, in order.
 */
package com.valsafen.android.internal.timerange;

import com.valsafen.android.api.timerange.TimeRange;
import com.valsafen.android.api.timerange.TimeRanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TimeRanges backed by a list of time ranges.
 */
public class TimeRangesConverter implements TimeRanges {

    private final List<TimeRangeImpl> timeRanges;

    public TimeRangesConverter(List<TimeRangeImpl> timeRanges) {
        // checkRanges returns its argument unchanged, so the caller's own list is kept and later
        // changes to it show through here.
        this.timeRanges = checkRanges(timeRanges);
    }

    public final List<TimeRangeImpl> checkRanges(List<TimeRangeImpl> timeRanges) {
        return timeRanges;
    }

    /**
     * Converts core player TimeRanges to API TimeRanges.
     *
     * @param timeRanges The core player TimeRanges to convert.
     * @return The API TimeRanges.
     */
    public static TimeRangesConverter fromCoreTimeRanges(com.valsafen.android.core.player.TimeRanges timeRanges) {
        final List<TimeRangeImpl> timeRangeList = new ArrayList<>();
        for (int i = 0; i < timeRanges.getLength(); i++) {
            timeRangeList.add(new TimeRangeImpl(timeRanges.getStart(i), timeRanges.getEnd(i)));
        }
        return new TimeRangesConverter(timeRangeList);
    }

    @Override
    public int length() {
        return timeRanges.size();
    }

    @Override
    public double getEnd(int i) {
        return timeRanges.get(i).getEnd();
    }

    @Override
    public double getStart(int i) {
        return timeRanges.get(i).getStart();
    }

    @Override
    public Iterator<TimeRange> iterator() {
        // Iterates over a copy of the list, so removing through the iterator leaves the stored
        // ranges untouched.
        return new ArrayList<TimeRange>(timeRanges).iterator();
    }
}
