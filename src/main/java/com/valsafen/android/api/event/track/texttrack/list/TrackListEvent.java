/*
 * Self-typed base of text track list events; each carries one TextTrack.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

public interface TrackListEvent<E extends TrackListEvent> extends Event<E> {
    TextTrack getTrack();
}
