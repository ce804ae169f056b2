/*
 * A read-only cue list, read through getItem and length or walked by iteration.
 */
package com.valsafen.android.api.player.track.texttrack.cue;

/** The cues of a text track. */
public interface TextTrackCueList extends Iterable<TextTrackCue> {
    int length();

    TextTrackCue getItem(int index);
}
