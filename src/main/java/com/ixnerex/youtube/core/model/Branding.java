package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * A channel's branding for its videos' watch pages: a banner image with the page it links to, and
 * a featured playlist.
 */
public final class Branding {

  public final Uri bannerUri;
  public final Uri bannerTargetUri;
  public final String featuredPlaylistId;

  public Branding(Uri bannerUri, Uri bannerTargetUri, String featuredPlaylistId) {
    this.bannerUri = bannerUri;
    this.bannerTargetUri = bannerTargetUri;
    this.featuredPlaylistId = featuredPlaylistId;
  }
}
