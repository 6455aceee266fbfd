package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * The head of a channel screen: the channel's name and avatar, in the views channel_title and
 * channel_avatar of the given view. It shows a profile it is given, or loads one by username or
 * for the signed-in user.
 */
public final class ChannelHeader implements RequestCallback {

  private final Activity activity;
  private final GDataClient gdataClient;
  private final ImageClient imageLoader;
  private final ErrorHelper errorHelper;
  private final TextView titleView;
  private final ImageView avatarView;
  private UserProfile profile;

  public ChannelHeader(Activity activity, View view, GDataClient gdataClient,
      ImageClient imageLoader, ErrorHelper errorHelper) {
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.imageLoader = imageLoader;
    this.errorHelper = errorHelper;
    titleView = (TextView) view.findViewById(R.id.channel_title);
    avatarView = (ImageView) view.findViewById(R.id.channel_avatar);
  }

  /** Loads and shows the channel of the username. */
  public void setUsername(String username) {
    gdataClient.requestUserProfile(username, CallbackWrapper.wrap(activity, this));
  }

  /** Loads and shows the signed-in user's own channel. */
  public void setUserAuth(UserAuth userAuth) {
    gdataClient.loadUserProfile(userAuth, CallbackWrapper.wrap(activity, this));
  }

  /** Shows the channel; its avatar follows when it has loaded. */
  public void bind(final UserProfile profile) {
    this.profile = profile;
    titleView.setText(profile.displayUsername);
    avatarView.setImageResource(R.drawable.missing_avatar);
    if (profile.thumbnailUri != null) {
      imageLoader.requestImage(profile.thumbnailUri, CallbackWrapper.wrap(activity,
          new RequestCallback() {
            @Override
            public void onSuccess(Object request, Object response) {
              // An avatar that comes after another channel was bound is dropped.
              if (ChannelHeader.this.profile == profile) {
                avatarView.setImageBitmap((Bitmap) response);
              }
            }

            @Override
            public void onFailure(Object request, Exception exception) {
            }
          }));
    }
  }

  public void clear() {
    profile = null;
    titleView.setText(null);
    avatarView.setImageDrawable(null);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    bind((UserProfile) response);
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    errorHelper.showError(exception);
  }
}
