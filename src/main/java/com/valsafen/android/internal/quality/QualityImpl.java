/*
 * Holds the identity and encoding fields shared by audio and video qualities; it is
 * package-private, so only classes in this package can extend it, and every field is final.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/** What an audio and a video quality of an adaptive stream share. */
abstract class QualityImpl implements Quality {
    private final String id;
    private final int uid;
    private final String name;
    /**
     * Kept as a long although the constructor takes an int, so getBandwidth widens a value no
     * larger than Integer.MAX_VALUE.
     */
    private final long bandwidth;
    private final String codecs;

    QualityImpl(String id, int uid, String name, int bandwidth, String codecs) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.bandwidth = bandwidth;
        this.codecs = codecs;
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
