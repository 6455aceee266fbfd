/*
 * When the channel store tutorial completes, clears the owner's pending tutorial state with false
 * and then stores false under the show_channel_store_turorial preference key.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.compat.StringSetPrefs;
import com.ixnerex.youtube.app.ui.CompletionListener;

final class ChannelStoreTutorialListener implements CompletionListener {
	final GuideLayer owner;

	ChannelStoreTutorialListener(GuideLayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		GuideLayer.clearTutorialPending(owner, false);
		StringSetPrefs.edit(owner.preferences).putBoolean("show_channel_store_turorial", false).apply();
	}
}
