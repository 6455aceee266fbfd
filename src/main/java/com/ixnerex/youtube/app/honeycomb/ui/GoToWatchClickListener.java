/*
 * Opens the watch page for the video the remote screen is playing when the bar is tapped, and logs
 * an analytics event.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;

final class GoToWatchClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Navigator navigation;
    final Analytics analytics;

    GoToWatchClickListener(final RemoteControlBar bar, final Navigator navigation, final Analytics analytics) {
        this.bar = bar;
        this.navigation = navigation;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(final View view) {
        // Does nothing when no video is playing (null or empty id) or when that video is already
        // the one watched on this device, so a tap never reopens the current page.
        if (!TextUtils.isEmpty(this.bar.currentVideoId) && !this.bar.currentVideoId.equals(this.bar.watchedVideoId)) {
            this.navigation.watchVideo(this.bar.currentVideoId, false, AppConstants.REMOTE_CONTROL_BAR);
            this.analytics.trackEvent("RemoteControlBarGoToWatch");
        }
    }
}
