/*
 * Sizes a SurfaceView to the video's aspect ratio within the space the parent offers, can grow the
 * shrunk axis back toward that space by a zoom percentage, and records per-axis scale factors.
 * When those factors change and the owning surface has a renderer, it posts SurfaceLayoutRunnable,
 * which later passes the factors to the renderer.
 */
package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A {@link SurfaceView} that measures itself to the aspect ratio of the
 * video.
 */
final class AspectRatioSurfaceView extends SurfaceView {

	final DefaultPlayerSurface surface;

	/**
	 * Posted after measuring when {@link #scaleX} or {@link #scaleY} changed
	 * and the surface has a renderer.
	 */
	private final Runnable layoutRunnable;
	protected float scaleX;
	protected float scaleY;

	/**
	 * @param playerSurface
	 *            The owning instance.
	 * @param context
	 *            A {@link Context}.
	 */
	public AspectRatioSurfaceView(DefaultPlayerSurface playerSurface,
			Context context) {
		super(context);
		surface = playerSurface;
		layoutRunnable = new SurfaceLayoutRunnable(this, playerSurface);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.SurfaceView#onMeasure(int, int)
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int width = getDefaultSize(surface.videoWidth, widthMeasureSpec);
		int height = getDefaultSize(surface.videoHeight, heightMeasureSpec);
		final float scaleFactor = 0.01f;

		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if (surface.videoWidth > 0 && surface.videoHeight > 0) {
			// r compares the video's aspect with the offered one: a 1280x720 video in a 1000x1000
			// slot gives r = 1280*1000/(720*1000) - 1 ≈ 0.78, so the next branch sets height to
			// 720*1000/1280 = 562.
			float r = (float) (surface.videoWidth * height)
					/ (surface.videoHeight * width) - 1;
			// The 1% tolerance keeps the full offered size when the two ratios almost match.
			if (r > scaleFactor) {
				height = surface.videoHeight * width / surface.videoWidth;
			} else if (r < -scaleFactor) {
				width = surface.videoWidth * height / surface.videoHeight;
			}

			if (surface.zoomEnabled) {
				if (width < getDefaultSize(surface.videoWidth,
						widthMeasureSpec)) {
					scaleX = (float) width
							/ getDefaultSize(surface.videoWidth,
									widthMeasureSpec);
					width += (getDefaultSize(surface.videoWidth,
							widthMeasureSpec) - width)
							* surface.zoomPercent / 100;
				} else if (height < getDefaultSize(surface.videoHeight,
						heightMeasureSpec)) {
					// With zoom on, in the example above scaleY = 562/1000 = 0.562, and a
					// zoomPercent of 50 grows height to 562 + 438*50/100 = 781.
					scaleY = (float) height
							/ getDefaultSize(surface.videoHeight,
									heightMeasureSpec);
					height += (getDefaultSize(surface.videoHeight,
							heightMeasureSpec) - height)
							* surface.zoomPercent / 100;
				}
			}
		}

		// The runnable is posted only when a scale changes, so repeated measures with the same
		// result queue no update. The fields are set before posting because the runnable reads
		// them from the view.
		if (this.scaleX != scaleX || this.scaleY != scaleY) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			if (surface.renderer != null) {
				post(layoutRunnable);
			}
		}
		setMeasuredDimension(width, height);
	}
}
