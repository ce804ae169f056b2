/*
 * Delivered through DURATIONCHANGE; gives the new duration as a double.
 */
package com.valsafen.android.api.event.player;

public interface DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {
    double getDuration();
}
