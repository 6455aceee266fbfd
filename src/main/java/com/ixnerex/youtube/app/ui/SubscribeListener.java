/*
 * Callbacks for channel changes, removal, rename and selection by channel URI, plus changes to a
 * subscription.
 */
package com.ixnerex.youtube.app.ui;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Subscription;

public interface SubscribeListener {

    void onChannelRemoved(Uri uri);

    void onChannelRenamed(Uri uri, String name);

    void onChannelSelected(Uri uri);

    void onSubscriptionChanged(Subscription subscription);
}
