/*
 * Holds the only cache event type, which listeners use as CACHE_STATE_CHANGE.
 */
package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.EventType;

/** Event types of the offline cache. */
public final class CacheEventTypes {
    private CacheEventTypes() {
    }

    public static final EventType<CacheStateChangeEvent> CACHE_STATE_CHANGE = new EventType<>("statechange");
}
