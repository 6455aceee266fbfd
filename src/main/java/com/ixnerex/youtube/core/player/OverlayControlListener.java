/*
 * Maps controller gestures to time bar changes and overlay listener requests. Scrubbing updates
 * the time bar directly and seeks only when the scrub ends. Play and pause gestures check
 * overlay.state to pick the request that fits the current state, and a tap counts only when hasAd
 * is set.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.player.DefaultControllerOverlay.State;

final class OverlayControlListener implements ControllerActionListener {

	final DefaultControllerOverlay overlay;

	OverlayControlListener(DefaultControllerOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
    public final void onScrubStart() {
        overlay.timeBar.setScrubbing(true);
        overlay.keepVisible();
    }

    @Override
    public final void onScrubPosition(int position) {
        overlay.timeBar.setScrubberTime(position);
    }

    @Override
    public final void onScrubEnd(int position) {
        overlay.timeBar.setScrubbing(false);
        overlay.seekTo(position);
    }

    /**
     * PLAYING pauses, PAUSED plays and ENDED retries; any other state is ignored.
     */
    @Override
    public final void onPlayPauseToggle() {
        if (overlay.state == State.PLAYING) {
            overlay.listener.onPauseRequested();
        } else if (overlay.state == State.PAUSED) {
            overlay.listener.onPlayRequested();
        } else if (overlay.state == State.ENDED) {
            overlay.listener.onRetry();
        }
    }

    /**
     * Unlike the toggle, this never pauses a video that is playing.
     */
    @Override
    public final void onResumeOrReplay() {
        if (overlay.state == State.PAUSED) {
            overlay.listener.onPlayRequested();
        } else if (overlay.state == State.ENDED) {
            overlay.listener.onRetry();
        }
    }

    @Override
    public final void onPauseIfPlaying() {
        if (overlay.state == State.PLAYING) {
            overlay.listener.onPauseRequested();
        }
    }

    @Override
    public final void onOverlayTapped() {
        if (overlay.hasAd) {
            overlay.listener.onAdRequested();
        }
    }
}
