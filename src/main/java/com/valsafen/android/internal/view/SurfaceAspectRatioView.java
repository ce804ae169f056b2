/*
 * A SurfaceView that sizes itself from the content width and height and an aspect ratio mode. The
 * mode starts as FIT and the size as 0 by 0. Both setters store the value and request layout,
 * which runs onMeasure again. onMeasure gets measure specs from AspectRatioSizer and hands them to
 * SurfaceView.
 */
package com.valsafen.android.internal.view;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.internal.AspectRatioView;
import com.valsafen.android.internal.view.AspectRatioSizer;

public class SurfaceAspectRatioView extends SurfaceView implements AspectRatioView {

	private AspectRatio aspectRatio = AspectRatio.FIT;
	private int contentWidth;
	private int contentHeight;

	public SurfaceAspectRatioView(Context context) {
		super(context);
		// The wrap-content, centered parameters assume a FrameLayout parent. onMeasure decides the
		// actual size.
		FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentViewParams.gravity = Gravity.CENTER;
		setLayoutParams(contentViewParams);
	}

	@NonNull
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
		// Content height is passed before content width. The returned pair is then used as the
		// width and height specs.
		Pair<Integer, Integer> dimensions = AspectRatioSizer.getSizes(widthMeasureSpec, heightMeasureSpec, contentHeight, contentWidth, aspectRatio);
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
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		requestLayout();
		invalidate();
	}
}
