/*
 * Handles the result of a sign-out flow. A cancel sets the user_signed_out preference to true and
 * then calls the activity's onCancel. An error goes to the activity's onError, and authorization
 * does nothing.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.compat.StringSetPrefs;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.model.UserAuth;

final class SignOutCallback implements AuthCallback {
	final HomeActivity activity;

	SignOutCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAuthorized(UserAuth userAuth) {}

	@Override
	public final void onAuthCancelled() {
		StringSetPrefs.edit(activity.preferences).putBoolean("user_signed_out", true).apply();
		activity.onCancel();
	}

	@Override
	public final void onAuthError(String accountName, Exception exception) {
		activity.onError(accountName, exception);
	}
}
