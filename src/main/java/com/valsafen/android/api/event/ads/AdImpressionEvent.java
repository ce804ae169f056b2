/*
 * Single-ad event marking an impression of one ad.
 */
package com.valsafen.android.api.event.ads;

public interface AdImpressionEvent extends SingleAdEvent<AdImpressionEvent> {
}
