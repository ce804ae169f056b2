/*
 * Generic over the quality type, so audio and video tracks share one contract. A track reports its
 * active quality, all of its qualities and the target ones, and callers may enable it or set one
 * or several targets.
 */
package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.List;

/** A video or audio track. */
public interface MediaTrack<Q extends Quality> extends Track {
    Q getActiveQuality();

    QualityList<Q> getQualities();

    QualityList<Q> getTargetQualities();

    Q getTargetQuality();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setTargetQualities(List<Q> qualities);

    void setTargetQuality(Q quality);
}
