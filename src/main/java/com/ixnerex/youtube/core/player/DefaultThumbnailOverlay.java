package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;

/**
 * The thumbnail of the loaded video over the player, until the video plays.
 */
final class DefaultThumbnailOverlay extends ImageView {

  /** The video whose thumbnail may show; null once it plays. */
  Video video;
  private final ImageClient imageLoader;

  DefaultThumbnailOverlay(Context context, ImageClient imageLoader) {
    super(context);
    this.imageLoader = imageLoader;
    setScaleType(ScaleType.CENTER_CROP);
    setVisibility(View.GONE);
  }

  /** The thumbnail shows when it arrives. */
  void setVideo(Video video) {
    this.video = video;
    setVisibility(View.GONE);
    if (video.hqThumbnailUri != null) {
      imageLoader.requestImage(video.hqThumbnailUri,
          CallbackWrapper.wrap(getContext(), new ThumbnailLoadCallback(this, video.id)));
    }
  }

  void hide() {
    video = null;
    setVisibility(View.GONE);
  }
}
