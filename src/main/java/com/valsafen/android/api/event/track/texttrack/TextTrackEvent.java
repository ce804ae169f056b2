/*
 * Self-typed base of the cue events and change events of a text track.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.Event;

public interface TextTrackEvent<E extends TextTrackEvent> extends Event<E> {
}
