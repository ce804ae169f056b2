/*
 * Audio quality that adds an optional sampling-rate range to the shared fields and records when it
 * was last updated.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

import java.util.Date;

/** An audio quality of an adaptive stream. */
public class AudioQualityImpl extends QualityImpl implements AudioQuality {
    /**
     * A boxed Long, so callers may pass null.
     */
    private final Long minSamplingRate;
    private final Long maxSamplingRate;
    private Date updated;

    public AudioQualityImpl(String id, int uid, String name, int bandwidth, String codecs, Long minSamplingRate, Long maxSamplingRate) {
        super(id, uid, name, bandwidth, codecs);
        this.minSamplingRate = minSamplingRate;
        this.maxSamplingRate = maxSamplingRate;
    }

    /** Marks the quality as updated by the core. */
    public void update() {
        // Stamps the current wall-clock time, replacing any earlier stamp.
        updated = new Date();
    }
}
