/*
 * Turns a tap on an account row into navigation. The tapped position is looked up in the layer's
 * item adapter, and the AccountLayerItem found there picks one of five destination screens on the
 * activity's back navigator.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

final class AccountLayerItemClickListener implements AdapterView.OnItemClickListener {
    final AccountLayer layer;

    AccountLayerItemClickListener(AccountLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast assumes every adapter entry is an AccountLayerItem. An item with no case below
        // falls through the switch, so the tap is ignored.
        AccountLayer.AccountLayerItem item = (AccountLayer.AccountLayerItem) layer.itemAdapter.getItem(position);
        switch (item) {
            case HISTORY:
                layer.activity.getBackNavigator().goToWatchHistory();
                break;
            case FAVORITES:
                layer.activity.getBackNavigator().goToMyFavorites();
                break;
            case PLAYLISTS:
                layer.activity.getBackNavigator().goToMyPlaylists();
                break;
            case WATCH_LATER:
                layer.activity.getBackNavigator().goToWatchLater();
                break;
            case UPLOADS:
                layer.activity.getBackNavigator().goToMyUploads();
                break;
        }
    }
}
