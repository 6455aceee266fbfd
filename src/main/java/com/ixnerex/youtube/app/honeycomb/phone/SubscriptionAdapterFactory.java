/*
 * Renderer factory for the guide's subscription rows. Each createRenderer call wraps the given
 * cached view in a new SubscriptionGuideAdapter tied to the same GuideLayer.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.adapter.AbstractVideoRenderer;
import com.ixnerex.youtube.app.adapter.ItemRenderer;

final class SubscriptionAdapterFactory extends AbstractVideoRenderer {
	final GuideLayer owner;

	SubscriptionAdapterFactory(GuideLayer owner) {
		this.owner = owner;
	}

	@Override
	public final ItemRenderer createRenderer(View cachedView, ViewGroup parent) {
		return new SubscriptionGuideAdapter(owner, cachedView);
	}
}
