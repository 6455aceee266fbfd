/*
 * Notified by FeedLayer when the channel store button on its promo is clicked.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

public interface FeedListener {
  void onFeedSelected();
}
