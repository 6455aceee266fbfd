/*
 * Shows a channel watermark image at the player's bottom right and opens its link on click.
 * setWatermark stores the link and shows the image at once. showControls hides the watermark, and
 * hideControls shows it again only if an image has been set, so the watermark and the controls
 * take turns in that corner.
 */
package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnerex.youtube.R;

/**
 * The channel's watermark in the corner of the player; a click opens the page it links to. The
 * controls cover that corner, so the watermark hides while they show.
 */
public class DefaultBrandingOverlay extends FrameLayout implements PlayerOverlay,
    View.OnClickListener {

  private final ImageView watermark;
  private Uri linkUri;

  public DefaultBrandingOverlay(Context context) {
    super(context);
    watermark = new ImageView(context);
    watermark.setOnClickListener(this);
    // Hidden until a watermark is set, so an empty image view takes no clicks.
    watermark.setVisibility(View.GONE);
    int margin = getResources().getDimensionPixelSize(R.dimen.player_overlay_margin);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM | Gravity.RIGHT);
    params.setMargins(margin, margin, margin, margin);
    addView(watermark, params);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void showControls() {
    watermark.setVisibility(View.GONE);
  }

  @Override
  public void hideControls() {
    watermark.setVisibility(watermark.getDrawable() != null ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setWatermark(Bitmap bitmap, Uri linkUri) {
    // The link may be null; onClick then opens nothing.
    this.linkUri = linkUri;
    watermark.setImageBitmap(bitmap);
    watermark.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    if (linkUri != null) {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, linkUri));
    }
  }
}
