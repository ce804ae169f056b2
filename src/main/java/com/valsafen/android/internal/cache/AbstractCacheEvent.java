/*
 * Base class for cache events that hands the event type and timestamp to EventImpl, with the
 * generic E tying each subclass to its own CacheEvent type.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.internal.event.EventImpl;

import java.util.Date;

public abstract class AbstractCacheEvent<E extends CacheEvent<E>> extends EventImpl<E> implements CacheEvent<E> {
    public AbstractCacheEvent(EventType type, Date timestamp) {
        super(type, timestamp);
    }
}
