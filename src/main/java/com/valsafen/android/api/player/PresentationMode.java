/*
 * Three presentation states: inline, fullscreen and picture-in-picture. The enum carries no data.
 */
package com.valsafen.android.api.player;

/** How the player is presented. */
public enum PresentationMode {
    INLINE,
    FULLSCREEN,
    PICTURE_IN_PICTURE;
}
