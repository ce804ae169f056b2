/*
 * App-wide session start and stop, apart from per-player join and leave.
 */
package com.valsafen.android.api.cast.chromecast;

/** Cast session control for the whole app. */
public interface GlobalChromecast {
    void startSession();

    void stopSession();
}
