/*
 * Delivered through REMOVECUE; carries the cue that was removed and the text track it came from.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public interface RemoveCueEvent extends TextTrackEvent<RemoveCueEvent> {
    TextTrackCue getCue();

    TextTrack getTrack();
}
