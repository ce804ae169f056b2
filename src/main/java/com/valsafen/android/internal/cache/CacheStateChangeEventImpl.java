/*
 * Cache state change event that always carries the CACHE_STATE_CHANGE type plus the cache status
 * given when it is built.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.event.cache.CacheStateChangeEvent;

import java.util.Date;

public class CacheStateChangeEventImpl extends AbstractCacheEvent<CacheStateChangeEvent> implements CacheStateChangeEvent {
    /**
     * Set once in the constructor; getStatus returns this same value on every call.
     */
    private final CacheStatus status;

    public CacheStateChangeEventImpl(Date timestamp, CacheStatus status) {
        super(CacheEventTypes.CACHE_STATE_CHANGE, timestamp);
        this.status = status;
    }

    @Override
    public CacheStatus getStatus() {
        return status;
    }
}
