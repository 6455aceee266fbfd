/*
 * Supplies the profile URI for video rows: the avatar shown is the video owner's.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;

final class VideoOwnerRenderer extends UserAvatarRenderer {

  VideoOwnerRenderer(Context context, GDataClient gdataClient,
      ImageClient thumbnailLoader) {
    super(context, gdataClient, thumbnailLoader);
  }

  @Override
  protected Uri getProfileUri(Object item) {
    // The parent's avatar loading uses the video's owner URI.
    return ((Video) item).ownerUri;
  }
}
