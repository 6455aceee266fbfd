/*
 * Stays hidden until showAd stores the ad and shows the overlay, and hideAd clears the ad and
 * hides it again. One onClick serves both the overlay and its label, telling them apart by which
 * view was clicked.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.player.AdOverlay;
import com.ixnerex.youtube.core.player.ControllerActionListener;
import com.ixnerex.youtube.core.player.DefaultAdOverlay;

/**
 * Marks the ad that plays: a label in the corner opens the ad's page; a tap elsewhere on the ad
 * pauses or resumes it, as the hidden controls would.
 */
public final class YouTubeAdOverlay extends FrameLayout implements AdOverlay, View.OnClickListener {

  private final Activity activity;
  private final Analytics analytics;
  private final ControllerActionListener controllerListener;
  private final TextView label;
  /**
   * Set by showAd and cleared by hideAd.
   */
  private VastAd ad;

  public YouTubeAdOverlay(Activity activity, Analytics analytics,
      ControllerActionListener controllerListener) {
    super(activity);
    this.activity = activity;
    this.analytics = analytics;
    this.controllerListener = controllerListener;
    label = DefaultAdOverlay.addLabel(this, this);
    setOnClickListener(this);
    // Starts hidden so nothing covers the player before an ad is shown.
    setVisibility(View.GONE);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void showAd(VastAd ad) {
    this.ad = ad;
    setVisibility(View.VISIBLE);
  }

  @Override
  public void hideAd() {
    ad = null;
    setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // A label click when the ad has no clickthrough address does nothing, since the label is not
    // this view and so is not passed on as a play/pause toggle.
    if (view == label && ad.clickthroughUri != null) {
      analytics.trackEvent("AdClick");
      activity.startActivity(new Intent(Intent.ACTION_VIEW, ad.clickthroughUri));
    } else if (view == this) {
      controllerListener.onPlayPauseToggle();
    }
  }
}
