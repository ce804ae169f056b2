/*
 * One range given as a start double and an end double.
 */
package com.valsafen.android.api.timerange;

public interface TimeRange {
    double getStart();

    double getEnd();
}
