/*
 * An immutable copy of the collector's six values, taken under its lock. Later updates to the
 * collector do not change a copy already made.
 */
package com.valsafen.mediacodec.metrics;

/** A snapshot of the pipeline's counters, read by the JS core. */
public class MediaMetrics {
    /**
     * Latencies are copied as last set. Their unit is whatever callers passed to the collector's
     * update methods.
     */
    public final long audioLatency;
    public final long videoLatency;
    public final int qualityChangesAudio;
    public final int qualityChangesVideo;
    public final int removeDataAudioCalls;
    public final int removeDataVideoCalls;

    public MediaMetrics(long audioLatency, long videoLatency, int qualityChangesAudio, int qualityChangesVideo,
                        int removeDataAudioCalls, int removeDataVideoCalls) {
        this.audioLatency = audioLatency;
        this.videoLatency = videoLatency;
        this.qualityChangesAudio = qualityChangesAudio;
        this.qualityChangesVideo = qualityChangesVideo;
        this.removeDataAudioCalls = removeDataAudioCalls;
        this.removeDataVideoCalls = removeDataVideoCalls;
    }
}
