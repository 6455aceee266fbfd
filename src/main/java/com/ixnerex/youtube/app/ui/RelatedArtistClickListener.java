/*
 * Turns a tap on a related-artist row into navigation. It looks up the artist at the tapped
 * position, records the click in analytics with that position, and opens the artist's page tagged
 * as coming from related content.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.OnRowClickListener;
import com.ixnerex.youtube.app.adapter.RelatedArtistsAdapter;
import com.ixnerex.youtube.app.adapter.VideoRowAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.ArtistBundle;

/**
 * Handles clicks for related artists.
 */
final class RelatedArtistClickListener implements OnRowClickListener {
  final Analytics analytics;
  final Navigator navigator;
  final RelatedArtistsAdapter artistsAdapter;

  RelatedArtistClickListener(RelatedArtistsAdapter artistsAdapter, Analytics analytics,
      Navigator navigator) {
    this.artistsAdapter = artistsAdapter;
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onRowClick(VideoRowAdapter rowAdapter, int position) {
    // The position indexes artistsAdapter, not the rowAdapter argument. The cast requires every
    // item there to be an ArtistBundle.Related.
    ArtistBundle.Related artist = (ArtistBundle.Related) artistsAdapter.getItem(position);
    // When the position yields no item, nothing is tracked and no navigation happens.
    if (artist != null) {
      analytics.trackVideoClick(Analytics.VideoCategory.RelatedArtist, position);
      navigator.watchArtist(artist.id, AppConstants.FROM_RELATED);
    }
  }
}
