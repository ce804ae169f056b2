/*
 * Adds width, height and frame rate to the shared Quality fields.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface VideoQuality extends Quality {
    int getWidth();

    int getHeight();

    double getFrameRate();
}
