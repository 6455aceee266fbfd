package com.ixnerex.youtube.core.player;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.VastAd;

/**
 * Marks the ad that plays with a label in the corner; a click on the label opens the ad's page.
 * The player's controls are hidden while the ad plays, so that the ad is not skipped through.
 */
public class DefaultAdOverlay extends FrameLayout implements AdOverlay, View.OnClickListener {

  private final Activity activity;
  private final View controlsView;
  private VastAd ad;

  public DefaultAdOverlay(Activity activity, View controlsView) {
    super(activity);
    this.activity = activity;
    this.controlsView = controlsView;
    addLabel(this, this);
    setVisibility(View.GONE);
  }

  /** Adds the "Ad" label to the overlay's top left corner; a click on it goes to the listener. */
  public static TextView addLabel(FrameLayout overlay, View.OnClickListener listener) {
    TextView label = new TextView(overlay.getContext());
    label.setText(R.string.player_ad);
    label.setTextColor(overlay.getResources().getColor(R.color.player_ad_text));
    label.setBackgroundColor(overlay.getResources().getColor(R.color.player_ad_background));
    int margin = overlay.getResources().getDimensionPixelSize(R.dimen.player_overlay_margin);
    label.setPadding(margin, margin / 2, margin, margin / 2);
    label.setOnClickListener(listener);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.TOP | Gravity.LEFT);
    params.setMargins(margin, margin, margin, margin);
    overlay.addView(label, params);
    return label;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void showAd(VastAd ad) {
    this.ad = ad;
    controlsView.setVisibility(View.GONE);
    setVisibility(View.VISIBLE);
  }

  @Override
  public void hideAd() {
    ad = null;
    setVisibility(View.GONE);
    controlsView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    if (ad != null && ad.clickthroughUri != null) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, ad.clickthroughUri));
    }
  }
}
