package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * A channel found by a channel search: its author's name, number of uploads and profile.
 */
public final class Channel {

  public final String author;
  public final int videoCount;
  public final Uri userProfileUri;

  public Channel(String author, int videoCount, Uri userProfileUri) {
    this.author = author;
    this.videoCount = videoCount;
    this.userProfileUri = userProfileUri;
  }
}
