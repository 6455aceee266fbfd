/*
 * Guide row for the remote screen. Each getView formats the screen_queue string with the current
 * screen name, sets the connect-and-play icon and binds selection under the REMOTE key.
 * setRemoteState must have been called with a non-null source before the first getView, because
 * getView reads it directly.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ExtraItem;
import com.ixnerex.youtube.app.remote.ScreenNameSource;

final class RemoteGuideItem implements ExtraItem {
	final GuideLayer owner;
	private final ImageView thumbnailView;
	private final TextView titleView;
	private final View view;
	private ScreenNameSource remoteState;

	public RemoteGuideItem(GuideLayer owner) {
		this.owner = owner;
		view = owner.inflater.inflate(R.layout.guide_item, null);
		thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
		titleView = (TextView) view.findViewById(R.id.title);
	}

	@Override
	public final View getView(int position) {
		// The screen name is read on every getView, so a new source or name shows on the next
		// redraw.
		String screenQueueTitle = owner.activity.getString(R.string.screen_queue, remoteState.getScreenName());
		titleView.setText(screenQueueTitle);
		thumbnailView.setImageResource(R.drawable.ic_guide_connect_and_play);
		GuideLayer.bindSelectionState(owner, view, titleView, "REMOTE");
		return view;
	}

	public final void setRemoteState(ScreenNameSource remoteState) {
		this.remoteState = remoteState;
	}

	@Override
	public final boolean isEnabledItem() {
		return true;
	}
}
