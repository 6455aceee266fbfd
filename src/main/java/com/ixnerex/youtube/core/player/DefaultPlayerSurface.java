package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

/**
 * The view the video plays in: a surface sized to the video's shape, centred; with zoom on, the
 * surface also grows into the space beside the video and the picture is cropped instead.
 */
public class DefaultPlayerSurface extends FrameLayout implements PlayerSurfaceRenderer {

  int videoWidth;
  int videoHeight;
  boolean zoomEnabled;
  int zoomPercent;
  /** Applies the scale the surface view measured; this view itself. */
  PlayerSurfaceRenderer renderer = this;

  private final AspectRatioSurfaceView surfaceView;

  public DefaultPlayerSurface(Context context) {
    super(context);
    surfaceView = new AspectRatioSurfaceView(this, context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
        Gravity.CENTER));
  }

  public SurfaceHolder getHolder() {
    return surfaceView.getHolder();
  }

  /** The size of the video that plays, as the player reports it. */
  void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;
    surfaceView.requestLayout();
  }

  void setZoom(boolean enabled, int percent) {
    zoomEnabled = enabled;
    zoomPercent = percent;
    surfaceView.requestLayout();
  }

  /**
   * Fitting scaled one side (scale below 1) and zoom then widened that side: the other side grows
   * by as much, so the picture keeps its shape; this layout crops what lies outside it.
   */
  @Override
  public void setScale(float scaleX, float scaleY) {
    surfaceView.setScaleY(scaleX < 1 ? zoomed(scaleX) : 1);
    surfaceView.setScaleX(scaleY < 1 ? zoomed(scaleY) : 1);
  }

  private float zoomed(float scale) {
    return 1 + (1 / scale - 1) * zoomPercent / 100f;
  }
}
