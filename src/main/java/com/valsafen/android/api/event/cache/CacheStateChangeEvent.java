/*
 * Reports the cache's new CacheStatus when its state changes.
 */
package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.cache.CacheStatus;

public interface CacheStateChangeEvent extends CacheEvent<CacheStateChangeEvent> {
    CacheStatus getStatus();
}
