/*
 * Index-based ranges with getLength; unlike the api TimeRanges, this interface is not Iterable.
 */
package com.valsafen.android.core.player;

/** Time ranges as the core reports them. */
public interface TimeRanges {
    int getLength();

    double getStart(int index);

    double getEnd(int index);
}
