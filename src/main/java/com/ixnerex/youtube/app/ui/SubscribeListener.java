package com.ixnerex.youtube.app.ui;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Subscription;

/**
 * Callbacks for changes to the channel list and to the current subscription.
 */
public interface SubscribeListener {

    public abstract void onChannelRemoved(Uri uri);

    public abstract void onChannelRenamed(Uri uri, String name);

    public abstract void onChannelSelected(Uri uri);

    public abstract void onSubscriptionChanged(Subscription subscription);
}
