/*
 * Base for quality events: passes type and timestamp to the shared event implementation and adds
 * the quality event interface, with subclasses fixing the type parameter.
 */
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.quality.QualityEvent;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public abstract class BaseQualityEvent<E extends Event<E>> extends EventImpl<E> implements QualityEvent<E> {

    public BaseQualityEvent(EventType<E> type, Date timestamp) {
        super(type, timestamp);
    }

}
