/*
 * Delivered through ENTERCUE; carries the cue that was entered and the text track it belongs to.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public interface EnterCueEvent extends TextTrackEvent<EnterCueEvent> {
    TextTrackCue getCue();

    TextTrack getTrack();
}
