package com.valsafen.android.internal.mp4;

import com.valsafen.android.internal.mediaformat.TrackDescriptor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** One track of an init segment: its timing, codec, and the fragment defaults of its trex box. */
public class TrackInfo implements TrackDescriptor {
    long trackId;
    String handler = "";
    /** The sample entry's format, the original one for a protected entry (encv/enca). */
    String codec = "";
    long timescale;
    long durationUs;
    long mediaDurationUs;
    int width;
    int height;
    int channelCount;
    int sampleRate;
    int objectType;
    ByteBuffer codecSpecificData;
    final List<ByteBuffer> spsList = new ArrayList<>();
    final List<ByteBuffer> ppsList = new ArrayList<>();
    ByteBuffer hevcCsd;
    long defaultSampleDuration;
    long defaultSampleSize;
    long defaultSampleFlags;

    /** The track duration in microseconds (tkhd), 0 when unknown, as in fragmented files. */
    public long getDuration() {
        return durationUs;
    }

    /** The media duration in microseconds (mdhd), 0 when unknown. */
    public long getMediaDuration() {
        return mediaDurationUs;
    }

    @Override
    public boolean isValid() {
        return timescale > 0 && (isVideo() ? (isAvc() || isHevc() || isVp9()) : isAudio() && (codec.equals("mp4a") || isAc3() || isEac3() || isMpeg()));
    }

    @Override
    public boolean isVideo() {
        return handler.equals("vide");
    }

    @Override
    public boolean isAudio() {
        return handler.equals("soun");
    }

    @Override
    public boolean isAvc() {
        return codec.equals("avc1") || codec.equals("avc3");
    }

    @Override
    public boolean isHevc() {
        return codec.equals("hvc1") || codec.equals("hev1");
    }

    @Override
    public boolean isVp9() {
        return codec.equals("vp09");
    }

    @Override
    public boolean isEac3() {
        return codec.equals("ec-3");
    }

    @Override
    public boolean isAc3() {
        return codec.equals("ac-3");
    }

    /** MPEG audio layers 1-3: an .mp3 entry, or mp4a with object type 0x69 or 0x6B. */
    @Override
    public boolean isMpeg() {
        return codec.equals(".mp3") || (codec.equals("mp4a") && (objectType == 0x69 || objectType == 0x6B));
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public ByteBuffer getCodecSpecificData() {
        return codecSpecificData == null ? null : codecSpecificData.duplicate();
    }

    @Override
    public List<ByteBuffer> getSpsList() {
        return spsList;
    }

    @Override
    public List<ByteBuffer> getPpsList() {
        return ppsList;
    }

    @Override
    public ByteBuffer getHevcCsd() {
        return hevcCsd;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }
}
