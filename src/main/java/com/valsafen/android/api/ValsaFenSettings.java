/*
 * Per-view settings with one read/write flag for background playback.
 */
package com.valsafen.android.api;

/** Settings of a player view. */
public interface ValsaFenSettings {
    boolean allowBackgroundPlayback();

    void setAllowBackgroundPlayback(boolean allow);
}
