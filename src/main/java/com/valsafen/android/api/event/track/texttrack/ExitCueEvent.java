/*
 * Delivered through EXITCUE; carries the cue that was exited and the text track it belongs to.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public interface ExitCueEvent extends TextTrackEvent<ExitCueEvent> {
    TextTrackCue getCue();

    TextTrack getTrack();
}
