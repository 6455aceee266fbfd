/*
 * Serves as both halves of a signed-in action. As the AuthCallback it receives the user's
 * credentials and sends the Watch Later request, and as the RequestCallback it receives that
 * request's outcome. A success shows a short toast, while an auth error or a failed request goes
 * to the ErrorHelper.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Adds a video to the signed-in user's Watch Later list once the user is signed in, and confirms
 * it with a toast.
 */
public final class VideoActionAuthCallback implements AuthCallback, RequestCallback {

  private final Video video;
  private final Activity activity;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;

  public VideoActionAuthCallback(Video video, Activity activity, GDataClient gdataClient,
      ErrorHelper errorHelper) {
    this.video = video;
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.errorHelper = errorHelper;
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // Passes itself, wrapped with the activity, as the request callback, so this same object's
    // onSuccess or onFailure handles the reply.
    gdataClient.addToWatchLater(video.id, userAuth, CallbackWrapper.wrap(activity, this));
  }

  /**
   * A user who backs out of signing in gets no message, and no request is sent.
   */
  @Override
  public void onAuthCancelled() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    Util.showToast(activity, R.string.add_to_watch_later_done, Toast.LENGTH_SHORT);
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    errorHelper.showError(exception);
  }
}
