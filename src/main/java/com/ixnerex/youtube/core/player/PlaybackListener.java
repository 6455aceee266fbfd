package com.ixnerex.youtube.core.player;

/**
 * Hears what a {@link PlaybackPlayer} does; each call names the player it comes from.
 */
public interface PlaybackListener {

  /** An error stopped playback; true when it was handled. */
  boolean onError(PlaybackPlayer player, int what, int extra);

  /** A notice about playback, such as buffering; true when it was handled. */
  boolean onInfo(PlaybackPlayer player, int what, int extra);

  /** The player started, paused or stopped. */
  void onPlaybackStateChanged();

  void onCompletion(PlaybackPlayer player);

  /** A seek ended at the given position in milliseconds. */
  void onSeekComplete(int position);

  /** The stream is buffered to the given percent; position is the playback position. */
  void onBufferingUpdate(PlaybackPlayer player, int percent, int position);

  /** The player is prepared and can start. */
  void onPrepared(PlaybackPlayer player);
}
