package com.ixnerex.youtube.core.model;

import android.net.Uri;

/**
 * One of the user's subscriptions: to a channel's uploads, a user's activity, a user's favorites,
 * a playlist or a search query.
 */
public final class Subscription {

  public enum Type {
    CHANNEL,
    USER,
    FAVORITES,
    PLAYLIST,
    QUERY
  }

  public final Type type;
  /** Shown in lists; for QUERY, the query itself. */
  public final String title;
  /** The subscribed user's profile; set for the user related types. */
  public final Uri channelUri;
  /** The subscribed feed; for PLAYLIST, the playlist. */
  public final Uri uri;
  /** Deleting it unsubscribes. */
  public final Uri editUri;

  public Subscription(Type type, String title, Uri channelUri, Uri uri, Uri editUri) {
    this.type = type;
    this.title = title;
    this.channelUri = channelUri;
    this.uri = uri;
    this.editUri = editUri;
  }

  /** Whether the subscription is to a user (channel, activity or favorites). */
  public boolean isUserRelated() {
    return type == Type.CHANNEL || type == Type.USER || type == Type.FAVORITES;
  }
}
