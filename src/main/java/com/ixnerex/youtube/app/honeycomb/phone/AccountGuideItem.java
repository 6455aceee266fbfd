/*
 * Builds the account row of the guide list and fills it in once the user's profile arrives. The
 * constructor inflates one view and, when a UserAuth is given, starts an asynchronous profile load
 * with this object as the callback. The list calls getView, which sets the sign-in text or redraws
 * the account. onSuccess stores the profile and redraws the title and avatar, while onFailure
 * leaves the row unchanged.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.AnimatedImageViewHolder;
import com.ixnerex.youtube.app.adapter.ExtraItem;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

final class AccountGuideItem implements ExtraItem, RequestCallback {
	final GuideLayer owner;
	private int position;
	private final View view;
	private final TextView titleView;
	private final AnimatedImageViewHolder thumbnailAdapter;
	UserProfile profile;

	@Override
	public final void onFailure(Object request, Exception exception) {}

	@Override
	public final void onSuccess(Object request, Object response) {
		profile = (UserProfile) response;
		updateAccountView();
	}

	public AccountGuideItem(GuideLayer owner, Context context, UserAuth userAuth) {
		this.owner = owner;
		view = owner.inflater.inflate(R.layout.guide_item, null);
		titleView = (TextView) view.findViewById(R.id.title);
		ViewGroup thumbnailLayout = (ViewGroup) view.findViewById(R.id.thumbnail_layout);
		thumbnailLayout.setBackgroundResource(R.drawable.bg_avatar);
		thumbnailAdapter = new AccountThumbnailAdapter(this, context, view, R.id.thumbnail, owner);
		// With no UserAuth no load starts, so profile stays null and the row only ever shows its
		// selection state or the sign-in text.
		if (userAuth != null) {
			owner.gdataClient.loadUserProfile(userAuth, CallbackWrapper.wrap(owner.activity, this));
		}
	}

	@Override
	public final View getView(int position) {
    	// The position is kept so that a profile arriving later can render the thumbnail for the
    	// row the list last asked for.
    	this.position = position;
		if (owner.userAuth != null) {
			// The title is cleared first, so a row that is still waiting for its profile shows no
			// stale text.
			titleView.setText(null);
			updateAccountView();
		} else {
			titleView.setText(R.string.menu_sign_in);
		}
		return view;
	}

	/**
	 * The selection state is bound every time, but the name and avatar are drawn only once profile
	 * is non-null.
	 */
	private void updateAccountView() {
		GuideLayer.bindSelectionState(owner, view, titleView, "ACCOUNT");
		if (profile != null) {
			titleView.setText(profile.displayUsername);
			thumbnailAdapter.render(position, null);
		}
	}

	@Override
	public final boolean isEnabledItem() {
		return true;
	}
}
