/*
 * Redraws a live overlay from its liveEvent field, which is read when the task runs and not when
 * it is created.
 */
package com.ixnerex.youtube.core.player;

final class LiveOverlayRefreshTask implements Runnable {

	final DefaultLiveOverlay overlay;

	LiveOverlayRefreshTask(DefaultLiveOverlay overlay) {
		this.overlay = overlay;
	}
	
    @Override
    public final void run() {
        overlay.refresh(overlay.liveEvent);
    }
}
