/*
 * Delivered through AD_BEGIN; carries the single ad that begins.
 */
package com.valsafen.android.api.event.ads;

public interface AdBeginEvent extends SingleAdEvent<AdBeginEvent> {
}
