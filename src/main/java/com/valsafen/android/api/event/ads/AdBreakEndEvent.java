/*
 * Delivered through AD_BREAK_END; carries the ad break that ended.
 */
package com.valsafen.android.api.event.ads;

public interface AdBreakEndEvent extends AdBreakEvent<AdBreakEndEvent> {
}
