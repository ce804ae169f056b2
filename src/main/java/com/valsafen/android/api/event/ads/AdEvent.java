/*
 * Self-typed base of all ad events dispatched by Ads.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.Event;

public interface AdEvent<E extends AdEvent> extends Event<E> {
}
