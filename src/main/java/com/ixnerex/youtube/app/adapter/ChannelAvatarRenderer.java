/*
 * Loads the avatar of a UserProfile item into the channel_avatar view through the image client,
 * and requests nothing when the profile has no thumbnail URI.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserProfile;

final class ChannelAvatarRenderer extends AbstractImageRendererFactory {

  final ImageClient imageLoader;

  ChannelAvatarRenderer(
      Context context, int viewId, ImageClient imageLoader) {
    super(context, R.id.channel_avatar);
    this.imageLoader = imageLoader;
  }

  @Override
  protected void loadImage(Object item, View view, RequestCallback callback) {
    UserProfile userProfile = (UserProfile) item;
    if (userProfile.thumbnailUri != null) {
      imageLoader.requestImage(userProfile.thumbnailUri, callback);
    } else {
      // With no thumbnail URI, the callback still completes, with success and a null image,
      // instead of a request being made.
      callback.onSuccess(null, null);
    }
  }
}
