package com.ixnerex.youtube.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.youtube.core.utils.ActivityListener;

/**
 * The status area of a screen part, shown in place of the part while it loads or fails: a text
 * with a spinner (showText, while waiting) or a message (showMessage). While the status covers the
 * part, the listener is told the part is paused; it is told it resumed when the status hides.
 */
public final class StatusView {

  private final View view;
  private final ProgressBar progress;
  private final TextView text;
  private final ActivityListener listener;
  private boolean covering;

  private StatusView(View view, ProgressBar progress, TextView text, ActivityListener listener) {
    this.view = view;
    this.progress = progress;
    this.text = text;
    this.listener = listener;
  }

  /** Fills the status area (a view group) with a spinner and a text. */
  public static StatusView create(Activity activity, View statusArea, ActivityListener listener) {
    ViewGroup group = (ViewGroup) statusArea;
    LinearLayout row = new LinearLayout(activity);
    ProgressBar progress = new ProgressBar(activity);
    TextView text = new TextView(activity);
    row.addView(progress);
    row.addView(text);
    group.addView(row);
    return new StatusView(statusArea, progress, text, listener);
  }

  /** Hides the status without telling the listener, as at the start. */
  public void reset() {
    covering = false;
    view.setVisibility(View.GONE);
  }

  /** Shows a waiting text with the spinner; animate fades it in. */
  public void showText(int resId, boolean animate) {
    show(view.getContext().getString(resId), true, animate);
  }

  /** Shows a message, without the spinner; animate fades it in. */
  public void showMessage(String message, boolean animate) {
    show(message, false, animate);
  }

  public void hide() {
    view.setVisibility(View.GONE);
    if (covering) {
      covering = false;
      listener.onActivityResumed();
    }
  }

  private void show(String message, boolean waiting, boolean animate) {
    text.setText(message);
    progress.setVisibility(waiting ? View.VISIBLE : View.GONE);
    view.setVisibility(View.VISIBLE);
    if (animate) {
      AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
      fadeIn.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
      view.startAnimation(fadeIn);
    }
    if (!covering) {
      covering = true;
      listener.onActivityPaused();
    }
  }
}
