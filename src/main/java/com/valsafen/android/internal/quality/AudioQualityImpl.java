package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

import java.util.Date;

/** An audio quality of an adaptive stream. */
public class AudioQualityImpl implements AudioQuality {
    private final String id;
    private final int uid;
    private final String name;
    private final long bandwidth;
    private final String codecs;
    private final Long minSamplingRate;
    private final Long maxSamplingRate;
    private Date updated;

    public AudioQualityImpl(String id, int uid, String name, int bandwidth, String codecs, Long minSamplingRate, Long maxSamplingRate) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.bandwidth = bandwidth;
        this.codecs = codecs;
        this.minSamplingRate = minSamplingRate;
        this.maxSamplingRate = maxSamplingRate;
    }

    /** Marks the quality as updated by the core. */
    public void update() {
        updated = new Date();
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getBandwidth() {
        return bandwidth;
    }

    @Override
    public String getCodecs() {
        return codecs;
    }
}
