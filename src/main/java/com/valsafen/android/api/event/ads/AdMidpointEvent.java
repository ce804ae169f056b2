/*
 * Single-ad event marking the midpoint of one ad.
 */
package com.valsafen.android.api.event.ads;

public interface AdMidpointEvent extends SingleAdEvent<AdMidpointEvent> {
}
