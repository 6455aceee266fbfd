/*
 * Accepts a Subscription whose channel URI path equals a given channel URI path, ignoring case.
 * The given path is lowercased once in the constructor, and each candidate path is lowercased in
 * accepts.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.utils.Filter;

final class ChannelPathFilter implements Filter {
	private String channelPath;
	final GuideLayer owner;

	@Override
	public final boolean accepts(Object item) {
		Subscription subscription = (Subscription) item;
		String path = subscription.channelUri.getPath();
		// For example, /Channel/Abc and /channel/abc match.
		return path.toLowerCase().equals(this.channelPath);
	}

	public ChannelPathFilter(GuideLayer owner, Uri channelUri) {
		this.owner = owner;
		this.channelPath = channelUri.getPath().toLowerCase();
    }
}
