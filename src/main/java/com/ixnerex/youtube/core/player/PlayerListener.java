package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;

/**
 * The screen that hosts a {@link Director}: told what the Director loads and plays.
 */
public interface PlayerListener {

  /** The director starts over with a new list: no video is loaded any more. */
  void onPlaybackReset();

  /** The video to play next is loaded. */
  void onVideoLoaded(Video video);

  /** The video plays again after its ad. */
  void onVideoRefreshed(Video video);

  void onAdLoaded(VastAd ad);

  void applyBranding(Branding branding);

  void onDirectorError(DirectorException exception);

  /** Playback ended for good, for the reason given. */
  void onPlaybackStopped(Director.StopReason reason);

  /** The player enters or leaves fullscreen. */
  void setFullscreen(boolean fullscreen);
}
