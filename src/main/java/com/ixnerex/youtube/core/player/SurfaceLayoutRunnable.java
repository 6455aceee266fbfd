/*
 * Applies the view's most recently measured scale factors to the renderer when it runs. The
 * renderer is checked again because it can become null between posting and running.
 */
package com.ixnerex.youtube.core.player;

final class SurfaceLayoutRunnable implements Runnable {

	final AspectRatioSurfaceView view;
	final DefaultPlayerSurface surface;

	SurfaceLayoutRunnable(AspectRatioSurfaceView view,
			DefaultPlayerSurface surface) {
		this.view = view;
		this.surface = surface;
	}

	@Override
	public final void run() {
		if (view.surface.renderer != null) {
			view.surface.renderer.setScale(view.scaleX, view.scaleY);
		}
	}
}
