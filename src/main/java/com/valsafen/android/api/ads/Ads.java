/*
 * Ad listeners are added per AdsEventTypes constant through EventDispatcher, and isPlaying reports
 * whether an ad is playing now.
 */
package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.ads.AdEvent;

/** The ads of a player. */
public interface Ads extends EventDispatcher<AdEvent> {
    boolean isPlaying();
}
