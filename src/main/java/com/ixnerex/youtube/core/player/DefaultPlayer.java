package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.view.View;

import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Branding;

/**
 * What the Director shows around the video besides the controls: the channel's branding, as a
 * watermark on the player and on the host screen, and the subtitles.
 */
final class DefaultPlayer {

  /** Shows the watermark. */
  final PlayerOverlay overlay;
  private final Context context;
  private final ImageClient imageLoader;
  private final DefaultSubtitleOverlay subtitleOverlay;
  private final PlayerListener listener;

  DefaultPlayer(Context context, ImageClient imageLoader, PlayerOverlay overlay,
      DefaultSubtitleOverlay subtitleOverlay, PlayerListener listener) {
    this.context = context;
    this.imageLoader = imageLoader;
    this.overlay = overlay;
    this.subtitleOverlay = subtitleOverlay;
    this.listener = listener;
  }

  /** The banner becomes the watermark, linking to the banner's target; null is no branding. */
  void setBranding(Branding branding) {
    listener.applyBranding(branding);
    if (branding != null && branding.bannerUri != null) {
      imageLoader.requestImage(branding.bannerUri, CallbackWrapper.wrap(context,
          new WatermarkLoadCallback(this, branding.bannerTargetUri)));
    }
  }

  void showSubtitles() {
    subtitleOverlay.setVisibility(View.VISIBLE);
  }

  void hideSubtitles() {
    subtitleOverlay.setVisibility(View.GONE);
  }
}
