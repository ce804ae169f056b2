package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.TrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/** The video or audio tracks of the player. */
public interface MediaTrackList<Q extends Quality> extends TrackList<MediaTrack<Q>> {
}
