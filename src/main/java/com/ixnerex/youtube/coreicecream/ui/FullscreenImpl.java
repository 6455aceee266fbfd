/*
 * Runs the auto-hide for fullscreen playback. setEnabled and setAutoHideEnabled store flags and
 * reschedule one delayed hide posted on the player view. run performs the hide and tells the
 * listener, and the system UI visibility callback undoes it once the navigation bar returns. The
 * hidden flag links these steps so each show or hide happens once.
 */
package com.ixnerex.youtube.coreicecream.ui;

import android.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * FullscreenController on the platform action bar. Hiding also hides the status bar and the
 * navigation bar; the first touch makes the system show the navigation bar, and the controls come
 * back with it. The window's fullscreen flag stays set until the caller leaves fullscreen.
 */
public final class FullscreenImpl implements FullscreenController, Runnable,
        View.OnSystemUiVisibilityChangeListener {

    /**
     * Time from the last setEnabled or setAutoHideEnabled call to the hide; for example, run fires
     * 3000 ms after setEnabled(true) when auto-hide is on.
     */
    private static final long HIDE_DELAY_MILLIS = 3000;

    private final Window window;
    private final ActionBar actionBar;
    private final View playerView;
    private final View[] controlViews;
    private final FullscreenListener listener;

    private boolean enabled;
    private boolean autoHide;
    private boolean hidden;

    public FullscreenImpl(Window window, ActionBar actionBar, View playerView, View[] controlViews,
            FullscreenListener listener) {
        this.window = window;
        this.actionBar = actionBar;
        this.playerView = playerView;
        this.controlViews = controlViews;
        this.listener = listener;
        playerView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            showControls();
        }
        scheduleHide();
    }

    @Override
    public void setAutoHideEnabled(boolean enabled) {
        autoHide = enabled;
        scheduleHide();
    }

    private void scheduleHide() {
        // Removing first keeps at most one hide pending, so each call restarts the delay; with
        // either flag off, the pending hide is only cancelled.
        playerView.removeCallbacks(this);
        if (enabled && autoHide) {
            playerView.postDelayed(this, HIDE_DELAY_MILLIS);
        }
    }

    /**
     * Hides the controls once the delay has passed.
     */
    @Override
    public void run() {
        hidden = true;
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        actionBar.hide();
        for (View view : controlViews) {
            view.setVisibility(View.INVISIBLE);
        }
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        listener.onFullscreenToggled(true);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only a cleared HIDE_NAVIGATION bit while hidden counts as the user bringing the bars
        // back; the check on hidden ignores callbacks raised before the first hide.
        if (hidden && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            showControls();
            listener.onFullscreenToggled(false);
        }
    }

    private void showControls() {
        if (hidden) {
            // Cleared before setSystemUiVisibility, so any visibility callback that call raises
            // finds hidden false and does not show the controls again.
            hidden = false;
            actionBar.show();
            for (View view : controlViews) {
                view.setVisibility(View.VISIBLE);
            }
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
