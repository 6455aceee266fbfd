/*
 * Wraps a layer's content in an inflated content_layer view that holds a touch-intercepting
 * overlay. The overlay is made visible and brought to the front when the layer is shown, and is
 * removed from layout when hidden. setTouchListener lets the owner react to taps on it, and
 * subclasses inflate their own layouts into getContentView().
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.youtube.R;

/**
 * Provides a touch-sensitive layer over the activity's contents.
 */
public class ContentLayer extends Layer {

  private final View contentLayerView;
  private final View touchInterceptView;

  public ContentLayer(YouTubeActivity activity) {
    super(activity);
    contentLayerView = LayoutInflater.from(activity).inflate(R.layout.content_layer, null);
    touchInterceptView = contentLayerView.findViewById(R.id.touch_intercepting_view);
  }

  @Override
  public final View getContentView() {
    return contentLayerView;
  }

  @Override
  public void onHide() {
    super.onHide();
    touchInterceptView.setVisibility(View.GONE);
  }

  @Override
  public void onShow() {
    super.onShow();
    touchInterceptView.setVisibility(View.VISIBLE);
    // bringToFront keeps the overlay above views added after it, such as the layouts subclasses
    // inflate.
    touchInterceptView.bringToFront();
  }

  public final void setTouchListener(View.OnClickListener listener) {
    touchInterceptView.setOnClickListener(listener);
  }
}
