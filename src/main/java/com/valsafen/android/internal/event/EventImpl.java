/*
 * Immutable event value that pairs an event type with the date it happened, exposed through the
 * Event getters and printed by toString.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

public class EventImpl<E extends Event> implements Event<E> {

    /**
     * Neither value is checked in the constructor, so either may be null.
     */
    private final EventType<E> type;
    private final Date date;

    public EventImpl(EventType<E> type, Date date) {
        this.type = type;
        this.date = date;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public EventType<E> getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{" +
                "type=" + type +
                ", date=" + date +
                '}';
    }
}
