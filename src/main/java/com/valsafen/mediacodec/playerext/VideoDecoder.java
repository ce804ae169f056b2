/*
 * Passes each video sample to the shared HespDecoder path, first telling the AVSynchronizer the
 * picture size whenever the sample's track changes. The last sample the base class decoded is
 * handed out again so the picture can be redrawn after a surface switch.
 */
package com.valsafen.mediacodec.playerext;

import android.media.MediaFormat;

import com.valsafen.android.internal.drm.DefaultDrmController;
import com.valsafen.android.internal.hesp2.Sample;
import com.valsafen.android.internal.mediaformat.TrackFormat;

/** The video decoder; it reports each new track's picture size to the synchronizer. */
public class VideoDecoder extends HespDecoder {
    private final AVSynchronizer synchronizer;
    private final DefaultDrmController drmController;
    /**
     * Holds the last track seen by decode. It is compared by identity, so only a different
     * TrackFormat object triggers a new size report.
     */
    private TrackFormat track;

    public VideoDecoder(AVSynchronizer synchronizer, DefaultDrmController drmController) {
        this.synchronizer = synchronizer;
        this.drmController = drmController;
    }

    @Override
    synchronized boolean decode(Sample sample) {
        TrackFormat format = sample.getTrack();
        // A null track leaves the remembered one in place. The track is stored even when it has no
        // width or height, so a format without a size is not checked again on every sample.
        if (format != null && format != track) {
            track = format;
            if (format.hasKey(MediaFormat.KEY_WIDTH) && format.hasKey(MediaFormat.KEY_HEIGHT)) {
                synchronizer.setVideoSize(format.getInt(MediaFormat.KEY_WIDTH), format.getInt(MediaFormat.KEY_HEIGHT));
            }
        }
        // Every sample reaches the base decoder, whether or not a size was reported.
        return super.decode(sample);
    }

    /** The frame to show again once a new surface is set. */
    public Sample getSampleForAfterSetSurface() {
        return lastDecoded();
    }
}
