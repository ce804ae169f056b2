/*
 * Single-ad event for the first quartile of one ad.
 */
package com.valsafen.android.api.event.ads;

public interface AdFirstQuartileEvent extends SingleAdEvent<AdFirstQuartileEvent> {
}
