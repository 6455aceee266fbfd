package com.ixnerex.youtube.app.ui;

import android.app.Activity;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

/**
 * Once a video is shown, loads it again as the signed-in user sees it, so the server hears who
 * watches it. Without a signed-in user nothing is sent; a failed load is shown as an error.
 */
public final class VideoLoadRequest implements AuthCallback, RequestCallback {

  private final Video video;
  private final Activity activity;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;

  public VideoLoadRequest(Video video, Activity activity, GDataClient gdataClient,
      ErrorHelper errorHelper) {
    this.video = video;
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.errorHelper = errorHelper;
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    gdataClient.requestVideo(video.id, userAuth, CallbackWrapper.wrap(activity, this));
  }

  @Override
  public void onAuthCancelled() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
  }

  @Override
  public void onSuccess(Object request, Object response) {
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    errorHelper.showError(exception);
  }
}
