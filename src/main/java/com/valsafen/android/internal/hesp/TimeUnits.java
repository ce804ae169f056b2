/*
 * Holds conversion factors between nanoseconds, microseconds, milliseconds and seconds.
 */
package com.valsafen.android.internal.hesp;

public class TimeUnits {
    public final static long nanosPerMilli = 1_000_000;
    public final static long microsPerMilli = 1_000;
    public final static long millisPerSecond = 1_000;
}
