/*
 * Guide row whose title and icon are set once in the constructor. getView only binds the selection
 * state for its key again, so the text never changes after construction.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

final class GuideStaticTextItem extends GuideItemBase {
	private final String title;

	public GuideStaticTextItem(GuideLayer owner, String title, int titleRes, int iconRes) {
		super(owner);
		this.title = title;
		titleView.setText(titleRes);
		thumbnailView.setImageResource(iconRes);
	}

	@Override
	public final View getView(int position) {
		GuideLayer.bindSelectionState(owner, view, titleView, title);
		return view;
	}
}
