package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

/** A video quality of an adaptive stream. */
public class VideoQualityImpl implements VideoQuality {
    private final String id;
    private final int uid;
    private final String name;
    private final long bandwidth;
    private final String codecs;
    private final int width;
    private final int height;
    private double frameRate;
    private double firstFrame;

    public VideoQualityImpl(String id, int uid, String name, int bandwidth, String codecs, int width, int height, double frameRate, double firstFrame) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.bandwidth = bandwidth;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.firstFrame = firstFrame;
    }

    public void update(double frameRate, double firstFrame) {
        this.frameRate = frameRate;
        this.firstFrame = firstFrame;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public double getFrameRate() {
        return frameRate;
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
