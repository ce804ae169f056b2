/*
 * Shared facts of one quality: an int uid, a string id and name, a long bandwidth and a codec
 * string.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

/** A quality (representation) of a media track. */
public interface Quality {
    int getUid();

    String getId();

    String getName();

    long getBandwidth();

    String getCodecs();
}
