/*
 * Turns user actions and state events from the player overlay into calls on the shared Director,
 * mostly one to one. The end and retry handlers first tell the playback tracker whether this is a
 * restart or a first start, based on director.started, and then ask it to play. Subtitle
 * visibility goes to the player view and track choice goes to the subtitles controller.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.model.SubtitleTrack;

/**
 * Turns overlay events into director calls.
 */
final class DirectorOverlayListener implements DirectorEventHandler {

	final Director director;

	DirectorOverlayListener(Director director) {
		this.director = director;
	}

	/**
	 * Replaying after the end counts as a restart only if playback had started; otherwise play()
	 * runs with no tracker event.
	 */
	@Override
    public final void onEnded() {
        if (director.started) {
        	director.playbackTracker.onRestart();
        }
        director.play();
    }

    @Override
    public final void onPlayRequested() {
    	director.play();
    }

    @Override
    public final void onBuffering() {
    	director.handleBuffering();
    }

    @Override
    public final void onRetry() {
        L.trace();
        // The player is reset first, so the tracker event and play() both act on a freshly reset
        // player.
        director.player.reset();
        if (director.started) {
        	director.playbackTracker.onRestart();
        } else {
        	director.playbackTracker.onStart();
        }

        director.play();
    }

    @Override
    public final void onPauseRequested() {
    	director.pause();
    }

    @Override
    public final void onSeekRequested(int timeMillis) {
    	director.seekTo(timeMillis);
    }

    @Override
    public final void onStopRequested() {
    	director.stop();
    }

    @Override
    public final void onReloadRequested() {
    	director.reload();
    }

    @Override
    public final void onQualityChangeRequested() {
    	director.changeQuality();
    }

    @Override
    public final void onAdRequested() {
    	director.openLearnMore();
    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
    	director.setFullscreen(fullscreen);
    }

    @Override
    public final void onSubtitlesEnabled() {
    	director.playerView.showSubtitles();
    }

    @Override
    public final void onSubtitlesDisabled() {
    	director.playerView.hideSubtitles();
    }

    @Override
    public final void onSubtitleTrackChanged(SubtitleTrack subtitleTrack) {
    	director.subtitlesController.selectTrack(subtitleTrack);
    }
}
