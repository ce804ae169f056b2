/*
 * Owns the one view that video is drawn into, either a SurfaceView or a TextureView subclass, and
 * tracks the Surface that view currently offers. createContentView registers a callback that
 * stores the surface when the view creates it and clears it when the view destroys it, passing
 * each change to the ContentPlayer. setRenderingTarget swaps the kind of view, carrying over the
 * content size and aspect ratio, and puts the new view in the old one's parent. setContentPlayer
 * must run before the view's surface is created, because the callbacks call the player without a
 * null check.
 */
package com.valsafen.android.internal.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.RenderingTarget;
import com.valsafen.android.core.player.ContentPlayer;
import com.valsafen.android.internal.AspectRatioView;
import com.valsafen.android.internal.view.SurfaceCleaner;

public class RenderingViewHolder {

	private final String TAG = "ViewsHolder";

	private final Context context;
	private AspectRatioView contentView;
	private RenderingTarget currentRenderingTarget = RenderingTarget.SURFACE_VIEW;
	/**
	 * Only the view callbacks set this field. It is null before the view has a surface and after
	 * the surface is destroyed.
	 */
	private Surface surface;

	private ContentPlayer contentPlayer;

	public RenderingViewHolder(Context context) {
		this.context = context;
		// Field initializers run before this constructor body, so both listeners already exist
		// here. contentView is still null, so the new view inherits nothing.
		contentView = createContentView(context, currentRenderingTarget);
	}

	public void clearSurface() {
		// Clean the current surface
		if (surface != null) {
			SurfaceCleaner cleaner = new SurfaceCleaner();
			cleaner.clean(surface);
		}
	}

	public View getContentView() {
		return (View) contentView;
	}

	public Surface getSurface() {
		return surface;
	}

	public void setAspectRatio(AspectRatio aspectRatio) {
		if (contentView.getAspectRatio() == aspectRatio) {
			return;
		}
		contentView.setAspectRatio(aspectRatio);
	}

	public void setContentPlayer(ContentPlayer contentPlayer) {
		this.contentPlayer = contentPlayer;
		// Pushes the current surface, which is null if the view has none yet. A player set after
		// the surface was created still receives it.
		contentPlayer.setSurface(surface);
	}

	public void setRenderingTarget(RenderingTarget target) {
		if (target == currentRenderingTarget) {
			return;
		}
		currentRenderingTarget = target;

		View oldContentView = getContentView();

		// createContentView reads the old contentView to copy its size and aspect ratio, so the
		// field may only be replaced after that call returns.
		contentView = createContentView(context, currentRenderingTarget);

		ViewGroup parent = (ViewGroup) oldContentView.getParent();
		if (parent != null) {
			parent.removeView(oldContentView);
			// The new view is appended at the end of the parent, not at the old view's index. If
			// the old view was not attached, the caller must add getContentView itself.
			parent.addView(getContentView());
		}
	}

	public void setSize(int contentWidth, int contentHeight) {
		if (contentView.getContentWidth() == contentWidth && contentView.getContentHeight() == contentHeight) {
			return;
		}
		contentView.setSize(contentWidth, contentHeight);
	}

	private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {
			surface = new Surface(surfaceTexture);
			contentPlayer.setSurface(surface);
		}

		@Override
		public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {
			// Not implemented
		}

		@Override
		public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
			surface = null;
			contentPlayer.setSurface(null);
			// Returning true tells TextureView to release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
			// Not implemented
		}
	};

	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			contentPlayer.setSurface(surfaceHolder.getSurface());
			surface = surfaceHolder.getSurface();
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
			// Not implemented
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
			contentPlayer.setSurface(null);
			surface = null;
		}
	};

	public final AspectRatioView createContentView(Context context, RenderingTarget renderingTarget) {
		AspectRatioView content;

		switch (renderingTarget) {
			case TEXTURE_VIEW:
				content = new TextureAspectRatioView(context);
				((TextureAspectRatioView) content).setSurfaceTextureListener(textureListener);
				break;
			case SURFACE_VIEW:
				content = new SurfaceAspectRatioView(context);
				((SurfaceAspectRatioView) content).getHolder().addCallback(surfaceCallback);
				break;
			default:
				// A null target fails earlier: a switch on a null enum throws
				// NullPointerException.
				throw new IllegalArgumentException("Unknown rendering target " + renderingTarget);
		}

		// Inherit values from previous content view
		if (contentView != null) {
			content.setSize(contentView.getContentWidth(), contentView.getContentHeight());
			content.setAspectRatio(contentView.getAspectRatio());
		}
		return content;
	}
}
