/*
 * Computes the measure specs for a rendering view. With FIT and a known content size, it shrinks
 * one side of the offered space to the content's proportions and fixes both sides as EXACTLY.
 */
package com.valsafen.android.internal.view;

import android.util.Pair;
import android.view.View;

import com.valsafen.android.api.player.AspectRatio;

/** Measures a rendering view so the content keeps its aspect ratio. */
public final class AspectRatioSizer {
    private AspectRatioSizer() {
    }

    /**
     * The measure specs to pass on: FIT shrinks one side so the whole content shows; other ratios
     * fill the given space. Without a content size the specs are returned unchanged.
     */
    public static Pair<Integer, Integer> getSizes(int widthMeasureSpec, int heightMeasureSpec, int contentHeight, int contentWidth, AspectRatio aspectRatio) {
        // contentHeight comes before contentWidth in the parameters, the reverse of the spec
        // order; only the sizes of the incoming specs are used below.
        if (aspectRatio != AspectRatio.FIT || contentWidth <= 0 || contentHeight <= 0) {
            return new Pair<>(widthMeasureSpec, heightMeasureSpec);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Cross-multiplying in long compares the width-to-height ratios without division or int
        // overflow. Example: a 1920×800 space and 1280×720 content give 1920·720 = 1,382,400 >
        // 800·1280 = 1,024,000, so width becomes 800·1280/720 = 1422 and height stays 800.
        if ((long) width * contentHeight > (long) height * contentWidth) {
            width = (int) ((long) height * contentWidth / contentHeight);
        } else {
            // Example: a 1080×1080 space and 1920×1080 content give height 1080·1080/1920 = 607,
            // with the fraction truncated.
            height = (int) ((long) width * contentHeight / contentWidth);
        }
        return new Pair<>(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
