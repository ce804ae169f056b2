/*
 * Delivered through AD_LOADED; carries the ad that was loaded.
 */
package com.valsafen.android.api.event.ads;

public interface AdLoadedEvent extends SingleAdEvent<AdLoadedEvent> {
}
