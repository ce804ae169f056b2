/*
 * Base for events about a single quality, where Q is the quality type and E the event interface;
 * the quality is held by the reference given.
 */
package com.valsafen.android.internal.qualityevent;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/** Base of the events about one quality. */
public abstract class BaseEvent<Q extends Quality, E extends Event> extends EventImpl<E> {
    /**
     * Protected, so subclasses read it directly.
     */
    protected final Q quality;

    public BaseEvent(EventType<E> type, Date date, Q quality) {
        super(type, date);
        this.quality = quality;
    }

    public Q getQuality() {
        return quality;
    }
}
