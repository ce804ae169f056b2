/*
 * Ranges read by index, with start and end fetched separately, or by iterating TimeRange objects.
 */
package com.valsafen.android.api.timerange;

/** Ordered time ranges in seconds. */
public interface TimeRanges extends Iterable<TimeRange> {
    int length();

    double getStart(int index);

    double getEnd(int index);
}
