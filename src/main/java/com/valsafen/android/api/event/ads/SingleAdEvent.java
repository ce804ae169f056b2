/*
 * Base for ad events about a single ad, which getAd returns.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;

/** An ad event about one ad. */
public interface SingleAdEvent<E extends AdEvent> extends AdEvent<E> {
    Ad getAd();
}
