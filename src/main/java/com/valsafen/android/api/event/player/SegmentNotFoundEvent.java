/*
 * Delivered through SEGMENTNOTFOUND; gives the time, the segment string and an int error.
 */
package com.valsafen.android.api.event.player;

public interface SegmentNotFoundEvent extends PlayerEvent<SegmentNotFoundEvent> {
    double getCurrentTime();

    String getSegment();

    int getError();
}
