/*
 * Self-typed base of the active and target quality change events.
 */
package com.valsafen.android.api.event.track.mediatrack;

import com.valsafen.android.api.event.Event;

public interface MediaTrackEvent<E extends MediaTrackEvent> extends Event<E> {
}
