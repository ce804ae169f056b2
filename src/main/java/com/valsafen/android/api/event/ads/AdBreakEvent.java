/*
 * Self-typed base for break-level ad events; gives the AdBreak concerned.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.AdBreak;

/** An ad event about an ad break. */
public interface AdBreakEvent<E extends AdEvent> extends AdEvent<E> {
    AdBreak getAdBreak();
}
