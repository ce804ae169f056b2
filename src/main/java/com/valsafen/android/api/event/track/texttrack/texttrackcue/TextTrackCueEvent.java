/*
 * Self-typed base of per-cue events. Unlike the track-level cue events, it gives only the cue and
 * no track.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

public interface TextTrackCueEvent<E extends TextTrackCueEvent> extends Event<E> {
    TextTrackCue getCue();
}
