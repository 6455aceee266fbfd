/*
 * Satisfies SubscribeListener with methods that do nothing. The channel store category screen can
 * therefore supply a listener while ignoring subscription, selection, removal and rename events.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.net.Uri;

import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.core.model.Subscription;

/**
 * Empty subscription callbacks for the channel store category activity.
 */
final class ChannelStoreCategoryCallbacks implements SubscribeListener {

  final ChannelStoreCategoryActivity activity;

  ChannelStoreCategoryCallbacks(ChannelStoreCategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscriptionChanged(Subscription subscription) {
    // no-op
  }

  @Override
  public void onChannelSelected(Uri channelUri) {
    // no-op
  }

  @Override
  public void onChannelRemoved(Uri channelUri) {
    // no-op
  }

  @Override
  public void onChannelRenamed(Uri channelUri, String newName) {
    // no-op
  }
}
