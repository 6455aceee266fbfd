/*
 * Handles an action chosen on a favorite video. Only when the chosen index equals the position
 * fixed at construction does it log an Unfavorite event, ask the activity to remove the video and
 * return true. Any other index does nothing and returns false.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.app.ui.ItemActionListener;

final class FavoritesActionListener implements ItemActionListener {
	final MyFavoritesActivity activity;
	final int position;

	FavoritesActionListener(MyFavoritesActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final boolean onAction(int index, Object item) {
		Video video = (Video) item;
		boolean result = false;
		if (index == this.position) {
			this.activity.getAnalytics().trackEvent("Unfavorite");
			this.activity.removeFavorite(video);
			result = true;
		}
		return result;
	}
}
