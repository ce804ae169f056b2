/*
 * Delivered through CUECHANGE; the track getter here is getTextTrack, not getTrack.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;

public interface CueChangeEvent extends TextTrackEvent<CueChangeEvent> {
    TextTrack getTextTrack();
}
