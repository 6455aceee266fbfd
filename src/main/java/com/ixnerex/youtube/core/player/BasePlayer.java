package com.ixnerex.youtube.core.player;

import android.view.View;

/**
 * A part of the player that is laid over the video: {@link PlayerView#addOverlays} adds its view
 * on top of the video, filling the player.
 */
public interface BasePlayer {

  View getView();
}
