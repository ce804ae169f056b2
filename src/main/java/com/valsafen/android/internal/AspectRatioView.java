/*
 * Lets the player read and set the aspect ratio, read the content's pixel size and give the view
 * its size.
 */
package com.valsafen.android.internal;

import com.valsafen.android.api.player.AspectRatio;

/** A rendering view that keeps the content's aspect ratio. */
public interface AspectRatioView {
    AspectRatio getAspectRatio();

    void setAspectRatio(AspectRatio aspectRatio);

    int getContentWidth();

    int getContentHeight();

    void setSize(int width, int height);
}
