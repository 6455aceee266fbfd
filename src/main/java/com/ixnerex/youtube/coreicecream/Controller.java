package com.ixnerex.youtube.coreicecream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.Analytics;

/**
 * One screen of the tablet UI. Its activity (SingleControllerActivity, or TabbedControllersActivity
 * for the current tab) builds its view and passes on the lifecycle, menu, dialog, key and
 * activity-result calls, under the activity's names.
 */
public abstract class Controller {

    public final Activity activity;
    private final Analytics analytics;
    private final Bundle arguments;

    /**
     * The view built from getLayoutId, or null.
     */
    View view;
    /**
     * Set by enableActionBarOverlay: the view lays itself out under an overlaid action bar.
     */
    boolean actionBarOverlay;

    /**
     * The arguments are the activity's intent extras with the given bundle over them.
     */
    protected Controller(YouTubeApplication application, Analytics analytics, Activity activity,
            Bundle args) {
        this.activity = activity;
        this.analytics = analytics;
        arguments = new Bundle();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            arguments.putAll(extras);
        }
        if (args != null) {
            arguments.putAll(args);
        }
    }

    protected final Bundle getArguments() {
        return arguments;
    }

    /**
     * The content layout, or 0 for a controller that shows no content view.
     */
    protected abstract int getLayoutId();

    final View createView(ViewGroup parent, Bundle savedState) {
        int layoutId = getLayoutId();
        view = layoutId == 0 ? null : activity.getLayoutInflater().inflate(layoutId, parent, false);
        onViewCreated(view, savedState);
        return view;
    }

    /**
     * The top padding that keeps the view below the action bar when the window overlays it,
     * unless this controller lays itself out under the bar.
     */
    final int getActionBarPadding() {
        if (actionBarOverlay
                || !activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {
            return 0;
        }
        TypedArray attributes = activity.obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        int height = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
        return height;
    }

    /**
     * The view is null when getLayoutId is 0; savedState is null on a first start.
     */
    protected void onViewCreated(View view, Bundle savedState) {
    }

    protected void onStart() {
    }

    protected void onResume() {
        analytics.trackActivity(getClass().getSimpleName());
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    /**
     * Another tab has replaced this controller.
     */
    protected void onHide() {
    }

    protected void onDestroy() {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onCreateMenu(Menu menu, MenuInflater inflater) {
    }

    protected void onPrepareMenu(Menu menu) {
    }

    protected boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * As on Activity, the two-argument form falls back to the one-argument form.
     */
    protected Dialog onCreateDialog(int id, Bundle args) {
        return onCreateDialog(id);
    }

    protected Dialog onCreateDialog(int id) {
        return null;
    }

    protected boolean onSearchRequested() {
        return false;
    }

    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
