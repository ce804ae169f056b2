/*
 * Delivered through RATECHANGE; gives the current time and the new playback rate.
 */
package com.valsafen.android.api.event.player;

public interface RateChangeEvent extends PlayerEvent<RateChangeEvent> {
    double getCurrentTime();

    double getPlaybackRate();
}
