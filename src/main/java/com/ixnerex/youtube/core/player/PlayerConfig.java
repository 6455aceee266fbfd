package com.ixnerex.youtube.core.player;

/**
 * How the player shows the video: whether a video of another shape than the player is zoomed,
 * and by how much of the space left beside it (0 to 100).
 */
public final class PlayerConfig {

  public final boolean zoomEnabled;
  public final int zoomPercent;

  public PlayerConfig(boolean zoomEnabled, int zoomPercent) {
    this.zoomEnabled = zoomEnabled;
    this.zoomPercent = zoomPercent;
  }
}
