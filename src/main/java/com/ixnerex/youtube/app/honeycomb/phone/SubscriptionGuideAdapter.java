/*
 * Renders one subscription row in the guide. render hands the item to the base holder, sets the
 * title and binds selection under the channel URI string. bindData requests the channel's user
 * profile, and ProfileThumbnailCallback then loads its avatar into the callback given by the base
 * holder. Each instance keeps the row view it was built with and reuses it for every item it
 * renders.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.AnimatedImageViewHolder;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Subscription;

final class SubscriptionGuideAdapter extends AnimatedImageViewHolder {
	final GuideLayer owner;
	private final TextView titleView;
	private final View view;

	@Override
	public final View render(int itemIndex, Object item) {
		Subscription subscription = (Subscription) item;
		// The base holder gets the item before the title and selection state are set.
		super.render(itemIndex, subscription);
		this.titleView.setText(subscription.title);
		GuideLayer.bindSelectionState(owner, view, titleView, subscription.channelUri.toString());
		// The first subscription row, directly after the feed item, is kept as
		// owner.channelsItemView.
		if (itemIndex == owner.feedItemId + 1) {
			// This runs on every render of that index, so the field holds whichever view currently
			// shows that row.
			owner.channelsItemView = view.findViewById(R.id.thumbnail_layout);
		}
		return view;
	}

	@Override
	protected final void bindData(Object item, View view, RequestCallback callback) {
		Subscription subscription = (Subscription) item;
		owner.gdataClient.requestUserProfile(subscription.channelUri, new ProfileThumbnailCallback(this, callback));
	}

	public SubscriptionGuideAdapter(GuideLayer owner, View view) {
		super(owner.activity, view, R.id.thumbnail);
		this.owner = owner;
		this.view = view;
		titleView = (TextView) view.findViewById(R.id.title);
		// The avatar background is set once per view here; render does not change it.
		ViewGroup thumbnailLayout = (ViewGroup) view.findViewById(R.id.thumbnail_layout);
		thumbnailLayout.setBackgroundResource(R.drawable.bg_avatar);
	}
}
