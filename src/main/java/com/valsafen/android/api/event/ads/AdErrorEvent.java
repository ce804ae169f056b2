/*
 * Delivered through AD_ERROR; gives the ad and its error as a string.
 */
package com.valsafen.android.api.event.ads;

public interface AdErrorEvent extends SingleAdEvent<AdErrorEvent> {
    String getError();
}
