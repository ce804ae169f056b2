/*
 * Delivered through AD_END; carries the single ad that ended.
 */
package com.valsafen.android.api.event.ads;

public interface AdEndEvent extends SingleAdEvent<AdEndEvent> {
}
