/*
 * Guide row whose title and icon come from resources and are set again on each getView. Each call
 * also resets the normal drawer background and then binds the selection state for the row's key
 * string.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

import com.ixnerex.youtube.R;

final class GuideLinkItem extends GuideItemBase {
	private final int titleRes;
	private final String title;
	private final int iconRes;

	public GuideLinkItem(GuideLayer owner, String title, int titleRes, int iconRes) {
		super(owner);
		this.title = title;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	@Override
	public final View getView(int position) {
		this.titleView.setText(this.titleRes);
		this.thumbnailView.setImageResource(this.iconRes);
		// The background is reset on every call, so each bind starts from bg_drawer_normal before
		// the selection state for title is applied.
		this.view.setBackgroundResource(R.drawable.bg_drawer_normal);
		GuideLayer.bindSelectionState(owner, this.view, this.titleView, this.title);
		return this.view;
	}
}
