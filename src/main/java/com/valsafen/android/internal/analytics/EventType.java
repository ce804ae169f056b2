/*
 * Lists analytics event kinds, each with a fixed numeric id.
 */
package com.valsafen.android.internal.analytics;

/**
 * The ids are not consecutive, so use getId() rather than ordinal().
 */
public enum EventType {
    NEW_IMPRESSION(1),
    VALSAFEN_ERROR(4),
    VALSAFEN_INVALID_LICENSE(5);

    /**
     * Fixed per constant, so reordering the constants changes ordinal() but not this id.
     */
    private final int id;

    EventType(int id) { this.id = id; }

    public final int getId() { return id; }

    /**
     * Returns a new array on each call, so callers may change it.
     */
    public static final EventType[] allValues() {
        return new EventType[] { NEW_IMPRESSION, VALSAFEN_ERROR, VALSAFEN_INVALID_LICENSE, };
    }
}
