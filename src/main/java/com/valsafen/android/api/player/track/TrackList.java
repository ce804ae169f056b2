/*
 * Tracks can be read by index with getItem and length, or by iteration, and the list dispatches
 * its own Event objects.
 */
package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/** A list of tracks with list events. */
public interface TrackList<T> extends Iterable<T>, EventDispatcher<Event> {
    int length();

    T getItem(int index);
}
