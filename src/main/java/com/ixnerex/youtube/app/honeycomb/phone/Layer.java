package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.res.Configuration;
import android.view.View;

/**
 * A part of a phone screen with its own view and lifecycle: the guide drawer or one content page
 * of the home screen. The host calls onCreate once, onLoad the first time the layer becomes
 * current, onActivate and onDeactivate as it becomes or stops being current, forwards the
 * activity's onStart, onResume and onPause while it is current, and calls onShow and onHide as
 * the guide drawer opens and closes.
 */
public abstract class Layer {

  protected final YouTubeActivity activity;

  public Layer(YouTubeActivity activity) {
    this.activity = activity;
  }

  public abstract View getContentView();

  /** 0 for the guide drawer, 1 for a content layer. */
  public int getLayerType() {
    return 1;
  }

  public void onCreate() {
  }

  public void onLoad() {
  }

  public void onActivate() {
  }

  public void onDeactivate() {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  /** The guide drawer opened. */
  public void onShow() {
  }

  /** The guide drawer closed. */
  public void onHide() {
  }

  /** A shared preference changed. */
  public void onPreferenceChanged() {
  }

  public void onConfigurationChanged(Configuration newConfig) {
  }

  /** The action bar title while the layer is current, or null for none. */
  public String getTitle() {
    return null;
  }
}
