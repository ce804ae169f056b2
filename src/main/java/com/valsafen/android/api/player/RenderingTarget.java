/*
 * Two choices of view for drawing video, taken by Player.setRenderingTarget.
 */
package com.valsafen.android.api.player;

/** The view kind the video is drawn on. */
public enum RenderingTarget {
    SURFACE_VIEW,
    TEXTURE_VIEW;
}
