/*
 * When tapped, tells the bar's remote control to skip to the next queued item and logs the tap.
 * The bar's remoteControl field is read at click time.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.view.View;

import com.ixnerex.youtube.core.Analytics;

final class NextClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Analytics analytics;

    NextClickListener(final RemoteControlBar bar, final Analytics analytics) {
        this.bar = bar;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(final View view) {
        this.bar.remoteControl.next();
        this.analytics.trackEvent("RemoteControlBarNext");
    }
}
