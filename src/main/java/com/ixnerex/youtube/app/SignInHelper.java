package com.ixnerex.youtube.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnerex.youtube.app.ui.UsernameCreationDialog;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Signs the user in for a job that needs a channel: after sign-in it looks up the account's
 * username, and an account without one is offered the username dialog when the caller allows it.
 * The dialog is built by createSignInDialog from a Bundle of arguments, which the activities also
 * use for their dialog id 1003; it is shown here directly.
 */
public final class SignInHelper {

  private static final String ARG_ACCOUNT_NAME = "account_name";
  private static final String ARG_AUTH_TOKEN = "auth_token";
  private static final String ARG_MESSAGE_ID = "message_id";

  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;
  private final Analytics analytics;
  private final ErrorHelper errorHelper;

  /** The caller waiting for the username dialog. */
  private AuthCallback pendingCallback;

  public SignInHelper(UserAuthorizer userAuthorizer, GDataClient gdataClient,
      Analytics analytics, ErrorHelper errorHelper) {
    this.userAuthorizer = userAuthorizer;
    this.gdataClient = gdataClient;
    this.analytics = analytics;
    this.errorHelper = errorHelper;
  }

  /**
   * Ends in one call on the callback: onAuthorized with a UserAuth that carries the username,
   * onAuthCancelled, or onAuthError. messageId is the dialog's message, formatted with the
   * account name.
   */
  public void authorize(final Activity activity, final AuthCallback callback,
      final int messageId, final boolean allowUsernameCreation) {
    userAuthorizer.authorize(activity, new AuthCallback() {
      @Override
      public void onAuthorized(UserAuth userAuth) {
        if (TextUtils.isEmpty(userAuth.username)) {
          loadUsername(activity, userAuth, callback, messageId, allowUsernameCreation);
        } else {
          callback.onAuthorized(userAuth);
        }
      }

      @Override
      public void onAuthCancelled() {
        callback.onAuthCancelled();
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        callback.onAuthError(accountName, exception);
      }
    });
  }

  /** Builds the username dialog for the arguments authorize showed it with. */
  public Dialog createSignInDialog(Activity activity, Bundle args) {
    UserAuth userAuth = new UserAuth(args.getString(ARG_ACCOUNT_NAME), null,
        args.getString(ARG_AUTH_TOKEN), null);
    return new UsernameCreationDialog(activity, gdataClient, analytics, userAuth,
        args.getInt(ARG_MESSAGE_ID), new PendingUsernameCallback(), errorHelper);
  }

  private void loadUsername(final Activity activity, final UserAuth userAuth,
      final AuthCallback callback, final int messageId, final boolean allowUsernameCreation) {
    gdataClient.loadUserProfile(userAuth, CallbackWrapper.wrap(activity, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        UserProfile profile = (UserProfile) response;
        callback.onAuthorized(new UserAuth(userAuth.accountName, profile.username,
            userAuth.authToken, userAuth.sessionId));
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        if (allowUsernameCreation && exception instanceof GDataResponseException
            && ((GDataResponseException) exception).containsYouTubeSignupRequiredError()) {
          pendingCallback = callback;
          Bundle args = new Bundle();
          args.putString(ARG_ACCOUNT_NAME, userAuth.accountName);
          args.putString(ARG_AUTH_TOKEN, userAuth.authToken);
          args.putInt(ARG_MESSAGE_ID, messageId);
          createSignInDialog(activity, args).show();
        } else {
          callback.onAuthError(userAuth.accountName, exception);
        }
      }
    }));
  }

  /** Hands the dialog's outcome to the caller that is waiting for it. */
  private final class PendingUsernameCallback implements UsernameCallback {
    @Override
    public void onUsernameCreated(UserAuth userAuth) {
      AuthCallback callback = takePendingCallback();
      if (callback != null) {
        callback.onAuthorized(userAuth);
      }
    }

    @Override
    public void onError(String accountName, Exception exception) {
      AuthCallback callback = takePendingCallback();
      if (callback != null) {
        callback.onAuthError(accountName, exception);
      }
    }

    @Override
    public void onCancelled() {
      AuthCallback callback = takePendingCallback();
      if (callback != null) {
        callback.onAuthCancelled();
      }
    }
  }

  private AuthCallback takePendingCallback() {
    AuthCallback callback = pendingCallback;
    pendingCallback = null;
    return callback;
  }
}
