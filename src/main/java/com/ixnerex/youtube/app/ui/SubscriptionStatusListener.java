package com.ixnerex.youtube.app.ui;

/**
 * Hears each new subscription status of a {@link SubscribeHelper}.
 */
public interface SubscriptionStatusListener {

  void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status);
}
