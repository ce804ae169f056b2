/*
 * Gives the codec family, audio parameters, video size and decoder configuration buffers of one
 * track, so that a MediaFormat can be filled without reading the container again.
 */
package com.valsafen.android.internal.mediaformat;

import java.nio.ByteBuffer;
import java.util.List;

/** What a MediaFormat is built from: a track's codec and its configuration. */
public interface TrackDescriptor {
    boolean isValid();

    boolean isVideo();

    boolean isAudio();

    boolean isAvc();

    boolean isHevc();

    boolean isVp9();

    boolean isEac3();

    boolean isAc3();

    boolean isMpeg();

    int getChannelCount();

    int getSampleRate();

    /** The audio decoder's configuration (AudioSpecificConfig for AAC), or null. */
    ByteBuffer getCodecSpecificData();

    List<ByteBuffer> getSpsList();

    List<ByteBuffer> getPpsList();

    /** HEVC parameter sets (VPS, SPS, PPS) as Annex B NAL units. */
    ByteBuffer getHevcCsd();

    /**
     * Width and height are doubles, so a caller filling integer format keys must convert them.
     */
    double getWidth();

    double getHeight();
}
