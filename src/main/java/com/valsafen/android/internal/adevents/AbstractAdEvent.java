/*
 * Base for ad events that forwards the event type and time stamp to EventImpl and adds AdEvent,
 * with E binding both to the concrete event.
 */
package com.valsafen.android.internal.adevents;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public abstract class AbstractAdEvent<E extends AdEvent<E>> extends EventImpl<E> implements AdEvent<E>
{

    public AbstractAdEvent(EventType<E> type, Date timeStamp) {
        super(type, timeStamp);
    }

}
