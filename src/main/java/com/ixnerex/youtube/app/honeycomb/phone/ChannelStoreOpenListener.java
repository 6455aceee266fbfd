/*
 * When a feed is selected, selects the CHANNEL_STORE item in the home activity's guide, passing
 * false where guide clicks pass true.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

final class ChannelStoreOpenListener implements FeedListener {
	final HomeActivity activity;

	ChannelStoreOpenListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFeedSelected() {
		activity.guide.selectItem("CHANNEL_STORE", false);
	}
}
