/*
 * The same five frame, byte and bandwidth getters as the api Metrics, without the buffered segment
 * counts.
 */
package com.valsafen.android.core.player.metrics;

/** The core player's metrics on the script side. */
public interface MetricsBridge {
    long getCorruptedVideoFrames();

    long getDroppedVideoFrames();

    double getCurrentBandwidthEstimate();

    long getTotalBytesLoaded();

    long getTotalVideoFrames();
}
