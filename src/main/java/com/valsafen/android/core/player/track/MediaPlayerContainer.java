/*
 * Reports its int width and height and can be cleared.
 */
package com.valsafen.android.core.player.track;

/** The native side that shows the core player's video. */
public interface MediaPlayerContainer {
    void clear();

    int getHeight();

    int getWidth();
}
