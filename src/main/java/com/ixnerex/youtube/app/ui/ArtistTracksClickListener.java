/*
 * Handles taps on artist-track rows. It reads the item at the tapped position from the tracks
 * adapter, not from the row adapter passed in, then logs the position and opens the track's video
 * as a related-video watch.
 */
package com.ixnerex.youtube.app.ui;

import android.util.Pair;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.OnRowClickListener;
import com.ixnerex.youtube.app.adapter.VideoRowAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.Video;

/**
 * Opens the video of a tapped artist track; the tracks are pairs of a music video and its video.
 */
final class ArtistTracksClickListener implements OnRowClickListener {
  private final ArtistTrackPagedAdapter tracksAdapter;
  private final Analytics analytics;
  private final Navigator navigator;

  ArtistTracksClickListener(ArtistTrackPagedAdapter tracksAdapter, Analytics analytics,
      Navigator navigator) {
    this.tracksAdapter = tracksAdapter;
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onRowClick(VideoRowAdapter rowAdapter, int position) {
    // A null item, such as a position with no loaded track, makes the tap do nothing, and no event
    // is logged.
    Pair<?, ?> track = (Pair<?, ?>) tracksAdapter.getItem(position);
    if (track != null) {
      analytics.trackEvent("ArtistTrack", String.valueOf(position));
      navigator.watchVideo(((Video) track.second).id, false, AppConstants.FROM_RELATED);
    }
  }
}
