package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * A video ad from a VAST document: the advertiser's video, the page a click on the ad opens and
 * the media file that plays as the ad.
 */
public final class VastAd {

  public final String adVideoId;
  public final Uri clickthroughUri;
  public final Uri mediaUri;

  public VastAd(String adVideoId, Uri clickthroughUri, Uri mediaUri) {
    this.adVideoId = adVideoId;
    this.clickthroughUri = clickthroughUri;
    this.mediaUri = mediaUri;
  }
}
