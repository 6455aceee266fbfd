/*
 * Shows one video's thumbnail, title and description, fetched with the user's credentials.
 * onCreate wires the views and starts authorization. onAuthorized then requests the video by the
 * id from the intent, and onSuccess fills in the texts and requests the medium thumbnail for
 * ThumbnailCallback. A cancelled or failed authorization closes the screen, while a failed video
 * request shows an error and leaves the screen open.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

/**
 * One of the user's videos, read as the user: its thumbnail, title and description. A tap on the
 * thumbnail plays it.
 */
public class EditVideoActivity extends YouTubeActivity implements AuthCallback, RequestCallback {

  ImageView thumbnailView;
  private TextView titleView;
  private TextView descriptionView;
  private GDataClient gdataClient;
  private ImageClient imageLoader;
  private ErrorHelper errorHelper;
  /**
   * Read once from the video_id extra and used by both the request and viewVideo, so a tap can
   * play the video before its details have loaded.
   */
  private String videoId;

  public static Intent createIntent(Context context, Video video) {
    return new Intent(context, EditVideoActivity.class).putExtra("video_id", video.id);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_video_activity);
    setActionBarTitle(R.string.edit_video_title);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    gdataClient = app.getGDataClient();
    imageLoader = app.getImageLoader();
    errorHelper = app.getErrorHelper();
    videoId = getIntent().getStringExtra("video_id");
    thumbnailView = (ImageView) findViewById(R.id.edit_video_thumbnail);
    titleView = (TextView) findViewById(R.id.edit_video_title);
    descriptionView = (TextView) findViewById(R.id.edit_video_description);
    thumbnailView.setOnClickListener(new EditVideoOnClickListener(this));
    // Nothing is requested until onAuthorized runs with a UserAuth.
    app.getUserAuthorizer().authorize(this, this);
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The wrapped callback reports back to onSuccess or onFailure below.
    gdataClient.requestVideo(videoId, userAuth, CallbackWrapper.wrap(this, this));
  }

  @Override
  public void onAuthCancelled() {
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    finish();
  }

  @Override
  public void onSuccess(Object request, Object response) {
    // The response is cast to Video, and the thumbnail is requested only after the text is shown.
    Video video = (Video) response;
    titleView.setText(video.title);
    descriptionView.setText(video.description);
    imageLoader.requestImage(video.mqThumbnailUri,
        CallbackWrapper.wrap(this, new ThumbnailCallback(this)));
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    errorHelper.showError(exception);
  }

  void viewVideo() {
    // Plays by the stored id rather than the loaded Video, under the uploads referrer.
    getBackNavigator().watchVideo(videoId, true, AppConstants.REFERRER_UPLOADS);
  }

  @Override
  protected String getPageName() {
    return "yt_your_channel";
  }
}
