/*
 * Toggles remote playback based on the bar's paused flag. It sends play or pause, swaps the button
 * icon to show the opposite action, updates the flag and logs the tap. The flag and icon change at
 * once, without waiting for the remote state. onPlayerStateChanged later sets both again.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.Analytics;

final class PlayPauseClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Analytics analytics;

    PlayPauseClickListener(final RemoteControlBar bar, final Analytics analytics) {
        this.bar = bar;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(final View view) {
        if (this.bar.paused) {
            this.bar.remoteControl.play();
            this.bar.playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
            this.bar.paused = false;
            this.analytics.trackEvent("RemoteControlBarPlay");
            return;
        }
        this.bar.remoteControl.pause();
        this.bar.playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
        this.bar.paused = true;
        this.analytics.trackEvent("RemoteControlBarPause");
    }
}
