/*
 * Adds nothing to EventImpl beyond bounding E to Event, giving the text track events one shared
 * base.
 */
package com.valsafen.android.internal.texttrackevent;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

/** Base of the text track events. */
public abstract class BaseEvent<E extends Event> extends EventImpl<E> {
    public BaseEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
