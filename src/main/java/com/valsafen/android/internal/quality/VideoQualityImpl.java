/*
 * Video quality whose width and height are fixed at construction, while its frame rate and first
 * frame can later be replaced through update.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

/** A video quality of an adaptive stream. */
public class VideoQualityImpl extends QualityImpl implements VideoQuality {
    private final int width;
    private final int height;
    /**
     * Not final, unlike width and height, because update rewrites it.
     */
    private double frameRate;
    private double firstFrame;

    public VideoQualityImpl(String id, int uid, String name, int bandwidth, String codecs, int width, int height, double frameRate, double firstFrame) {
        super(id, uid, name, bandwidth, codecs);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.firstFrame = firstFrame;
    }

    /**
     * Both values must be given; neither can be changed alone.
     */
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
}
