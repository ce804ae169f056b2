/*
 * Fills a whole surface with one black frame by locking its canvas, painting and posting it, and
 * does nothing when the surface cannot be drawn on.
 */
package com.valsafen.android.internal.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

/** Paints a surface black, so the last frame of a finished source does not stay on screen. */
public class SurfaceCleaner {
    public void clean(Surface surface) {
        if (surface == null || !surface.isValid()) return;
        try {
            // Passing null as the dirty rectangle locks the entire surface, so the fill covers
            // every pixel.
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            surface.unlockCanvasAndPost(canvas);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // The surface is held by a decoder or already released; nothing to paint.
        }
    }
}
