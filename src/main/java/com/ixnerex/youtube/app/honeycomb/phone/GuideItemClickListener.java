/*
 * Turns a tap on a guide list position into a selectItem call with a string key, flagged true as a
 * user action. Fixed rows are matched against position ids held on the owner. Any other position
 * inside the adapter's count is read as a Subscription and selected by its channel URI string.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.core.model.Subscription;

final class GuideItemClickListener implements AdapterView.OnItemClickListener {
	final GuideLayer owner;

	GuideItemClickListener(GuideLayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // A non-null entry in owner.guideKeys names the item directly and takes precedence over every
      // fixed position checked below.
      String itemValue = (String) owner.guideKeys.get(position);
      if (itemValue != null) {
        owner.selectItem(itemValue, true);
      } else if (position == owner.remoteItemId) {
        owner.selectItem("REMOTE", true);
      } else if (position == owner.accountItemId) {
        owner.selectItem("ACCOUNT", true);
      } else if (position == owner.feedItemId) {
        owner.selectItem("THE_FEED", true);
      } else if (position == owner.channelStoreItemId) {
        owner.selectItem("CHANNEL_STORE", true);
      } else if (position == owner.recommendedItemId) {
        owner.selectItem("RECOMMENDED_GUIDE_ITEM", true);
      } else if (position == owner.trendingItemId) {
        owner.selectItem("TRENDING_GUIDE_ITEM", true);
      } else if (position == owner.liveItemId) {
        owner.selectItem("LIVE_GUIDE_ITEM", true);
      } else if (position < owner.adapter.getCount()) {
        Subscription subscription = (Subscription) owner.adapter.getItem(position);
        if (subscription != null) {
          owner.selectItem(subscription.channelUri.toString(), true);
        }
      }
	}
}
