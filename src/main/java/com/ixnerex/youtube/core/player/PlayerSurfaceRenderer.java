package com.ixnerex.youtube.core.player;

/**
 * Draws the video of a {@link DefaultPlayerSurface}; it is told the scale that fitting the video
 * into the surface gave each side (1 for a side that was not fitted).
 */
public interface PlayerSurfaceRenderer {

  void setScale(float scaleX, float scaleY);
}
