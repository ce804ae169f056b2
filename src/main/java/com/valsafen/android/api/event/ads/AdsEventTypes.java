/*
 * Constant tokens for listening to Ads. The generic type of each constant fixes the event
 * interface its listener receives.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.EventType;

/** Event types of the ads of a player. */
public final class AdsEventTypes {
    /**
     * The constructor is private because the class only holds constants.
     */
    private AdsEventTypes() {
    }

    /**
     * Pass these exact instances; a new EventType("adbegin") is a different object and will not
     * match.
     */
    public static final EventType<AdBeginEvent> AD_BEGIN = new EventType<>("adbegin");
    public static final EventType<AdEndEvent> AD_END = new EventType<>("adend");
    public static final EventType<AdBreakBeginEvent> AD_BREAK_BEGIN = new EventType<>("adbreakbegin");
    public static final EventType<AdBreakEndEvent> AD_BREAK_END = new EventType<>("adbreakend");
    public static final EventType<AdErrorEvent> AD_ERROR = new EventType<>("aderror");
    public static final EventType<AdLoadedEvent> AD_LOADED = new EventType<>("adloaded");
}
