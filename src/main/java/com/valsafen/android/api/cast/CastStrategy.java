/*
 * Three modes for joining a cast session: automatic, manual or off.
 */
package com.valsafen.android.api.cast;

/** When a player joins a cast session. */
public enum CastStrategy {
    AUTO,
    MANUAL,
    DISABLED;
}
