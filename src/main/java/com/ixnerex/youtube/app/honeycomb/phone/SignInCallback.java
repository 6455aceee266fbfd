/*
 * Reacts to sign-in results for the guide. On authorization it clears the guide's YouTube items
 * and loads a subscriptions request for that account. On cancel it stops the loader, hides
 * channels and refreshes the items. An auth error is handled exactly as a cancel.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.model.UserAuth;

final class SignInCallback implements AuthCallback {
	final GuideLayer owner;

	SignInCallback(GuideLayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onAuthorized(UserAuth auth) {
		// The items are cleared before the new load, so the list does not show rows left over from
		// before the sign-in while the subscriptions load.
		owner.clearYoutubeItems();
		GDataRequest userInfoRequest = owner.gdataClient.getRequestFactory().getSubscriptionsRequest(auth);
		owner.itemLoader.load(new GDataRequest[]{userInfoRequest});
	}

	@Override
	public final void onAuthCancelled() {
		owner.itemLoader.stop();
		owner.showChannels = false;
		owner.refreshYoutubeItems();
	}

	@Override
	public final void onAuthError(String accountName, Exception exception) {
		onAuthCancelled();
	}
}
