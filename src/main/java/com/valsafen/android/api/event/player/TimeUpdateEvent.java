/*
 * Delivered through TIMEUPDATE; gives the current time and the program date-time as a Date.
 */
package com.valsafen.android.api.event.player;

public interface TimeUpdateEvent extends PlayerEvent<TimeUpdateEvent> {
    double getCurrentTime();

    java.util.Date getCurrentProgramDateTime();
}
