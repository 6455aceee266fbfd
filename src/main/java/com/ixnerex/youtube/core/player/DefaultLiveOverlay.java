/*
 * Shows a corner label with a live event's state (live now, starting at a relative time, or
 * completed), hidden when there is no event. setLiveEvent stores the event and calls refresh,
 * which cancels any pending refreshTask, sets the text and shows the view, reposting refreshTask a
 * minute later only for upcoming events.
 */
package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.LiveEvent;

/**
 * The state of the live event whose video plays, in the corner of the player: live now, when it
 * starts (refreshed every minute), or ended.
 */
public class DefaultLiveOverlay extends FrameLayout implements BasePlayer {

  private static final long REFRESH_MILLIS = DateUtils.MINUTE_IN_MILLIS;

  LiveEvent liveEvent;
  private final TextView label;
  private final Runnable refreshTask = new LiveOverlayRefreshTask(this);

  public DefaultLiveOverlay(Context context) {
    super(context);
    label = new TextView(context);
    label.setTextColor(getResources().getColor(R.color.player_text));
    label.setBackgroundColor(getResources().getColor(R.color.player_live_background));
    int margin = getResources().getDimensionPixelSize(R.dimen.player_overlay_margin);
    // Vertical padding is half the horizontal: a margin of 8 px gives 8 px at the sides and 4 px
    // above and below.
    label.setPadding(margin, margin / 2, margin, margin / 2);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.TOP | Gravity.RIGHT);
    params.setMargins(margin, margin, margin, margin);
    addView(label, params);
    // Stays hidden until a non-null event is refreshed.
    setVisibility(View.GONE);
  }

  @Override
  public View getView() {
    return this;
  }

  /** Null hides the overlay. */
  void setLiveEvent(LiveEvent liveEvent) {
    this.liveEvent = liveEvent;
    refresh(liveEvent);
  }

  void refresh(LiveEvent event) {
    // Cancelling first keeps at most one refresh pending, so repeated calls never stack timers.
    removeCallbacks(refreshTask);
    if (event == null) {
      setVisibility(View.GONE);
      return;
    }
    if (event.isLiveNow()) {
      label.setText(R.string.player_live_now);
    } else if (event.isUpcoming()) {
      label.setText(getResources().getString(R.string.player_live_upcoming,
          DateUtils.getRelativeTimeSpanString(event.start.getTime())));
      // Only the relative start text goes stale, so only upcoming events reschedule.
      postDelayed(refreshTask, REFRESH_MILLIS);
    } else {
      label.setText(R.string.player_live_completed);
    }
    setVisibility(View.VISIBLE);
  }
}
