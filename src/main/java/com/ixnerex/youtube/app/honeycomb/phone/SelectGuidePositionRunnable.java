/*
 * Scrolls the guide list to select the row before the feed item when channels are shown, and the
 * first row otherwise.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

final class SelectGuidePositionRunnable implements Runnable {
	final GuideLayer owner;

	SelectGuidePositionRunnable(GuideLayer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// For example, with feedItemId 4 and channels shown, position 3 is selected.
		int selectPosition = owner.showChannels ? owner.feedItemId - 1 : 0;
		owner.listView.setSelection(selectPosition);
	}
}
