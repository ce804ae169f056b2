/*
 * Read-only playback counters: frame totals and bytes loaded as longs, the bandwidth estimate as a
 * double, and the nested buffered-segment counts.
 */
package com.valsafen.android.api.metrics;

/** Playback metrics. */
public interface Metrics {
    BufferedSegments getBufferedSegments();

    long getCorruptedVideoFrames();

    long getDroppedVideoFrames();

    double getCurrentBandwidthEstimate();

    long getTotalBytesLoaded();

    long getTotalVideoFrames();
}
