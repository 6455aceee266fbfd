/*
 * Handles a tap on a related-video row: it reads the row's video, records the tap under
 * RelatedVideos at the row's position, then opens that video without authenticating and with the
 * related referrer.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.OnRowClickListener;
import com.ixnerex.youtube.app.adapter.VideoRowAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.Video;

/**
 * Opens a tapped related video.
 */
final class RelatedVideoClickListener implements OnRowClickListener {
  private final Analytics analytics;
  private final Navigator navigator;

  RelatedVideoClickListener(Analytics analytics, Navigator navigator) {
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onRowClick(VideoRowAdapter rowAdapter, int position) {
    Video video = (Video) rowAdapter.getItem(position);
    // A row with no video behind it is ignored, so nothing is tracked and nothing opens.
    if (video != null) {
      analytics.trackVideoClick(Analytics.VideoCategory.RelatedVideos, position);
      navigator.watchVideo(video.id, false, AppConstants.FROM_RELATED);
    }
  }
}
