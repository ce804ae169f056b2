/*
 * Three scaling modes that Player.setAspectRatio takes; no other data rides on them.
 */
package com.valsafen.android.api.player;

/** How the video fits its view. */
public enum AspectRatio {
    FIT,
    FILL,
    ASPECT_FILL;
}
