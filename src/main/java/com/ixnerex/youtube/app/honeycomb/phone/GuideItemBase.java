/*
 * Shared base for guide rows that inflates one guide_item view per instance and finds its
 * thumbnail and title views. It applies the settings typeface to the title once, in the
 * constructor. Subclasses fill the views in getView, and every such row reports itself enabled.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ExtraItem;

abstract class GuideItemBase implements ExtraItem {
	final GuideLayer owner;
	protected final View view;
	protected final ImageView thumbnailView;
	protected final TextView titleView;

	public GuideItemBase(GuideLayer owner) {
		this.owner = owner;
		view = owner.inflater.inflate(R.layout.guide_item, null);
		thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setTypeface(owner.settings.getTypeface());
	}

	@Override
	public final boolean isEnabledItem() {
		return true;
	}
}
