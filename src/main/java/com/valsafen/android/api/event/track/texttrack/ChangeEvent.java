/*
 * Delivered through TextTrackEventTypes.CHANGE; carries the text track that changed.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrack;

public interface ChangeEvent extends TextTrackEvent<ChangeEvent> {
    TextTrack getTrack();
}
