/*
 * Passes a subtitle track chosen in the UI to the overlay's listener as a track change. The
 * listener is read on each call, so a replaced listener receives later choices.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.SubtitleTrack;
import com.ixnerex.youtube.core.ui.SubtitleTrackListener;

final class SubtitleTrackSelectListener implements SubtitleTrackListener {

	final DefaultControllerOverlay overlay;

	SubtitleTrackSelectListener(DefaultControllerOverlay overlay) {
		this.overlay = overlay;
	}
	
    @Override
    public final void onSubtitleTrackSelected(SubtitleTrack subtitleTrack) {
        overlay.listener.onSubtitleTrackChanged(subtitleTrack);
    }
}
