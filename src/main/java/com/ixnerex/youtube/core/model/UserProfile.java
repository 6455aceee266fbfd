package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * A user's (channel's) profile: names, avatar and the feeds of the channel.
 */
public final class UserProfile {

  public final String username;
  public final String displayUsername;
  /** The profile entry; it names the channel. */
  public final Uri uri;
  /** The profile's self link. */
  public final Uri selfUri;
  /** The avatar. */
  public final Uri thumbnailUri;
  public final Uri uploadsUri;
  public final Uri activityUri;

  public UserProfile(String username, String displayUsername, Uri uri, Uri selfUri,
      Uri thumbnailUri, Uri uploadsUri, Uri activityUri) {
    this.username = username;
    this.displayUsername = displayUsername;
    this.uri = uri;
    this.selfUri = selfUri;
    this.thumbnailUri = thumbnailUri;
    this.uploadsUri = uploadsUri;
    this.activityUri = activityUri;
  }
}
