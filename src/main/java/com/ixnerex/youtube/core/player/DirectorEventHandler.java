package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.SubtitleTrack;

/**
 * What the player's overlays ask the Director to do.
 */
public interface DirectorEventHandler {

  /** Play the ended video again. */
  void onEnded();

  /** Resume. */
  void onPlayRequested();

  void onBuffering();

  /** Play again from a fresh player, after an error or the end. */
  void onRetry();

  void onPauseRequested();

  void onSeekRequested(int timeMillis);

  void onStopRequested();

  /** Load the video again. */
  void onReloadRequested();

  /** Switch between the HD and the SD stream. */
  void onQualityChangeRequested();

  /** Open the page of the ad that plays. */
  void onAdRequested();

  void onFullscreenChanged(boolean fullscreen);

  void onSubtitlesEnabled();

  void onSubtitlesDisabled();

  void onSubtitleTrackChanged(SubtitleTrack subtitleTrack);
}
