/*
 * Self-typed base of the offline cache events.
 */
package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.Event;

public interface CacheEvent<E extends CacheEvent> extends Event<E> {
}
