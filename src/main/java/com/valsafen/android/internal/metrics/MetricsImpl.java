/*
 * Answers each frame, bandwidth and byte query by asking the bridge at call time, so the values
 * are current rather than cached.
 */
package com.valsafen.android.internal.metrics;

import com.valsafen.android.api.metrics.BufferedSegments;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.core.player.metrics.MetricsBridge;

/** Metrics read from the core player. */
public class MetricsImpl implements Metrics {
    private final MetricsBridge bridge;

    /**
     * The bridge must be non-null, because every getter except getBufferedSegments calls it.
     */
    public MetricsImpl(MetricsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public BufferedSegments getBufferedSegments() {
        return new BufferedSegmentsImpl(0, 0);
    }

    @Override
    public long getCorruptedVideoFrames() {
        // Each call goes through to the bridge, so two reads a moment apart can differ.
        return bridge.getCorruptedVideoFrames();
    }

    @Override
    public long getDroppedVideoFrames() {
        return bridge.getDroppedVideoFrames();
    }

    @Override
    public double getCurrentBandwidthEstimate() {
        // The estimate comes back as a double straight from the bridge, with no rounding or unit
        // change here.
        return bridge.getCurrentBandwidthEstimate();
    }

    @Override
    public long getTotalBytesLoaded() {
        return bridge.getTotalBytesLoaded();
    }

    @Override
    public long getTotalVideoFrames() {
        return bridge.getTotalVideoFrames();
    }
}
