/*
 * Holds one process-wide set of pipeline counters behind a singleton. Every read and write
 * synchronizes on that instance, so getMediaMetrics returns a consistent snapshot of all six
 * values even while other threads update them.
 */
package com.valsafen.mediacodec.metrics;

/** Process-wide counters of the native pipeline. */
public final class HespMetricsCollector {
    private static final HespMetricsCollector collector = new HespMetricsCollector();

    /**
     * The two latencies are last-value gauges that each update overwrites. The int fields below
     * are counts that only grow until resetMetrics.
     */
    private long audioLatency;
    private long videoLatency;
    private int qualityChangesAudio;
    private int qualityChangesVideo;
    private int removeDataAudioCalls;
    private int removeDataVideoCalls;

    private HespMetricsCollector() {
    }

    public static HespMetricsCollector getCollector() {
        return collector;
    }

    public synchronized MediaMetrics getMediaMetrics() {
        return new MediaMetrics(audioLatency, videoLatency, qualityChangesAudio, qualityChangesVideo,
                removeDataAudioCalls, removeDataVideoCalls);
    }

    public synchronized void resetMetrics() {
        // Zeroes the gauges and the counters under the same lock, so no snapshot can show a partly
        // reset state.
        audioLatency = videoLatency = 0;
        qualityChangesAudio = qualityChangesVideo = removeDataAudioCalls = removeDataVideoCalls = 0;
    }

    public synchronized void updateAudioLatency(long latency) {
        audioLatency = latency;
    }

    public synchronized void updateVideoLatency(long latency) {
        videoLatency = latency;
    }

    public synchronized void increaseQualityChangeAudio() {
        // Plain int increment: after Integer.MAX_VALUE calls without a reset, the value wraps to
        // negative.
        qualityChangesAudio++;
    }

    public synchronized void increaseQualityChangeVideo() {
        qualityChangesVideo++;
    }

    public synchronized void increaseRemoveDataAudioCalls() {
        removeDataAudioCalls++;
    }

    public synchronized void increaseRemoveDataVideoCalls() {
        removeDataVideoCalls++;
    }
}
