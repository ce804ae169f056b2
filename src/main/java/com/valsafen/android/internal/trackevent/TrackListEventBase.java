/*
 * Event for a change to a track list that carries the affected track, of any type T, next to the
 * type and date that EventImpl keeps.
 */
package com.valsafen.android.internal.trackevent;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/** Base of the track list events: the track added, removed or changed. */
public abstract class TrackListEventBase<E extends Event, T> extends EventImpl<E> {
    private final T track;

    public TrackListEventBase(EventType<E> type, Date date, T track) {
        super(type, date);
        this.track = track;
    }

    public T getTrack() {
        return track;
    }

    @Override
    public String toString() {
        // The track comes first, followed by the base event's own text.
        return "track=" + track + ", " + super.toString();
    }
}
