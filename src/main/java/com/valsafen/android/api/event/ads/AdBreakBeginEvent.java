/*
 * Delivered through AD_BREAK_BEGIN; carries the ad break that begins.
 */
package com.valsafen.android.api.event.ads;

public interface AdBreakBeginEvent extends AdBreakEvent<AdBreakBeginEvent> {
}
