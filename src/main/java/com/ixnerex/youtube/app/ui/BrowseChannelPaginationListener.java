package com.ixnerex.youtube.app.ui;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Subscription;

/**
 * Tells the rows of the channel store which position of the store they are shown at, for the
 * subscribe taps they log, and hears the subscriptions the rows change.
 */
public interface BrowseChannelPaginationListener {

  int getPosition();

  /** A channel's subscription state changed, or was found out, in a row: its State's name. */
  void setState(Uri channelUri, String state);

  /** A row subscribed to a channel. */
  void add(Subscription subscription);

  /** A row unsubscribed from a channel. */
  void remove(Uri channelUri);
}
