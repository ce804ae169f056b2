package com.valsafen.android.api.event.ads;

/**
 * Single-ad event marking the third quartile of one ad.
 */
public interface AdThirdQuartileEvent extends SingleAdEvent<AdThirdQuartileEvent> {
}
