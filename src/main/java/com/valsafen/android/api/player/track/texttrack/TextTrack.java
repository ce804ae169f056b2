/*
 * Extends Track with cue lists, one for all cues and one for the active ones, and a mode callers
 * can change. Ready state, type, source and the forced flag are read-only.
 */
package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

/** A text track (subtitles, captions, metadata). */
public interface TextTrack extends Track {
    TextTrackCueList getActiveCues();

    TextTrackCueList getCues();

    String getInBandMetadataTrackDispatchType();

    TextTrackMode getMode();

    void setMode(TextTrackMode mode);

    TextTrackReadyState getReadyState();

    String getSource();

    TextTrackType getType();

    boolean isForced();
}
