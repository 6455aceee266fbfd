package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * A video ad from a VAST document: the video that plays as the ad and the page a click on it
 * opens.
 */
public final class VastAd {

  public final String adVideoId;
  public final Uri clickthroughUri;

  public VastAd(String adVideoId, Uri clickthroughUri) {
    this.adVideoId = adVideoId;
    this.clickthroughUri = clickthroughUri;
  }
}
