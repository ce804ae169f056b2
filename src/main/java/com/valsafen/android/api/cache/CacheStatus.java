/*
 * Two cache states, reported through CacheStateChangeEvent.getStatus.
 */
package com.valsafen.android.api.cache;

/** State of the offline cache. */
public enum CacheStatus {
    UNINITIALISED,
    INITIALISED;
}
