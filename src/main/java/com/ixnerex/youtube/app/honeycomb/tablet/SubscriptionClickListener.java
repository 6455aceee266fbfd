/*
 * Routes a tap on a subscription card by the subscription's type. Channel-like types open the
 * channel on a chosen card, a playlist opens that playlist, and a query runs a search by the
 * title.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ThumbnailAdapter;
import com.ixnerex.youtube.core.model.Subscription;

final class SubscriptionClickListener implements AdapterView.OnItemClickListener {

    final ThumbnailAdapter subscriptionAdapter;
    final MyChannelController controller;


    SubscriptionClickListener(MyChannelController controller, ThumbnailAdapter subscriptionAdapter) {
        this.controller = controller;
        this.subscriptionAdapter = subscriptionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects the adapter to hold Subscription objects; any other item type makes the cast
        // fail.
        Subscription item = (Subscription) subscriptionAdapter.getItem(position);
        // CHANNEL opens on uploads, USER on activity and FAVORITES on favorites. PLAYLIST uses
        // item.uri rather than channelUri. Any type not listed here does nothing.
        switch (item.type) {
            case CHANNEL:
                controller.navigator.goToChannel(item.channelUri, R.id.uploads);
                break;
            case USER:
                controller.navigator.goToChannel(item.channelUri, R.id.activity);
                break;
            case FAVORITES:
                controller.navigator.goToChannel(item.channelUri, R.id.favorites);
                break;
            case PLAYLIST:
                controller.navigator.goToPlaylist(item.uri, true);
                break;
            case QUERY:
                controller.navigator.goToSearchResults(item.title);
                break;
        }
    }
}
