/*
 * A TextureView that sizes itself from the content width and height and an aspect ratio mode. The
 * mode starts as FIT and the size as 0 by 0. Each setter stores its value, then calls
 * requestLayout and invalidate, so the next layout pass runs onMeasure with the new values.
 * onMeasure takes its specs from AspectRatioSizer.
 */
package com.valsafen.android.internal.view;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.internal.AspectRatioView;
import com.valsafen.android.internal.view.AspectRatioSizer;

public class TextureAspectRatioView extends TextureView implements AspectRatioView {

    private AspectRatio aspectRatio = AspectRatio.FIT;
    private int contentWidth;
    private int contentHeight;

    public TextureAspectRatioView(Context context) {
        super(context);
        // The wrap-content, centered parameters assume a FrameLayout parent. The measured size
        // comes from onMeasure.
        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewParams.gravity = Gravity.CENTER;
        setLayoutParams(contentViewParams);
    }

    @Override
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height comes before content width in this call. The first and second values of
        // the returned pair become the width and height specs given to TextureView.
        Pair<Integer, Integer> dimensions = AspectRatioSizer.getSizes(widthMeasureSpec, heightMeasureSpec,
                contentHeight, contentWidth, aspectRatio);
        super.onMeasure(dimensions.first, dimensions.second);
    }

    @Override
    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
        invalidate();
    }

    @Override
    public void setSize(int contentWidth, int contentHeight) {
        // Both values are stored before requestLayout, because onMeasure reads these fields on the
        // next pass.
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        requestLayout();
        invalidate();
    }
}
