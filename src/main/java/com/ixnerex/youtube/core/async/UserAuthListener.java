package com.ixnerex.youtube.core.async;

import android.app.Activity;

import com.ixnerex.youtube.core.model.UserAuth;

/**
 * Told by UserAuthorizer when a user signs in through an activity, and when the user signs out
 * (screens tied to the account close).
 */
public interface UserAuthListener {

  void onSignedIn(Activity activity, UserAuth userAuth);

  void closeActivity();
}
