/*
 * Looks up the +1 status view once per row. On each render it shows or hides that view by the
 * playback settings as read at that moment, so a changed setting takes effect at the next redraw.
 * The item itself is ignored.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.settings.PlaybackSettings;

/**
 * Shows a row's +1 status (R.id.plus_one_status) only while +1 is offered.
 */
public final class SubscriptionItemRenderer extends AbstractVideoRenderer {

  private final PlaybackSettings settings;

  public SubscriptionItemRenderer(Activity activity, PlaybackSettings settings) {
    this.settings = settings;
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    final View statusView = view.findViewById(R.id.plus_one_status);
    return new ItemRenderer() {
      @Override
      public View render(int position, Object item) {
        statusView.setVisibility(settings.isPlusOneEnabled() ? View.VISIBLE : View.GONE);
        return statusView;
      }
    };
  }
}
