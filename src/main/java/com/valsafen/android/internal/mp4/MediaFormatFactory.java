package com.valsafen.android.internal.mp4;

import android.media.MediaFormat;

import com.valsafen.android.internal.mediaformat.MediaFormatUtils;

/** The decoder format of a track. */
public final class MediaFormatFactory {
    private MediaFormatFactory() {
    }

    /** Null for a track of no known codec. */
    public static MediaFormat create(TrackInfo track) {
        return MediaFormatUtils.formatFromConfig(track);
    }
}
