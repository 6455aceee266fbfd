/*
 * Chains two loads for a subscription's avatar. When the user profile arrives, its thumbnailUri is
 * requested from the owner's image loader with the wrapped callback, which then receives the image
 * result. If the profile load fails, the wrapped callback's onFailure is called with null request
 * and exception.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

final class ProfileThumbnailCallback implements RequestCallback {
	final SubscriptionGuideAdapter item;
	private final RequestCallback callback;

	@Override
	public final void onFailure(Object request, Exception exception) {
		callback.onFailure(null, null);
	}

	@Override
	public final void onSuccess(Object request, Object response) {
		UserProfile userProfile = (UserProfile) response;
      	item.owner.imageLoader.requestImage(userProfile.thumbnailUri, callback);
	}

	public ProfileThumbnailCallback(SubscriptionGuideAdapter item, RequestCallback callback) {
		this.item = item;
		this.callback = callback;
	}
}
