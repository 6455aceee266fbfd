/*
 * Shows the tablet watch screen through a WatchController. The four createIntent overloads differ
 * only in their argument types, and each delegates to a WatchController argument builder. A uri on
 * the launching intent is passed on as "intercepted_uri". Orientation changes go to refreshLayout,
 * and Back and Up are first offered to the controller.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.SingleControllerActivity;

public class WatchActivity extends SingleControllerActivity {

    private WatchController controller;

    public static Intent createIntent(Context context, String videoId, Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(
                WatchController.createVideoArgs(videoId, referrer));
    }

    public static Intent createIntent(Context context, String videoId, boolean playRelatedVideo,
            Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(
                WatchController.createAuthenticatedVideoArgs(videoId, playRelatedVideo, referrer));
    }

    public static Intent createIntent(Context context, String playlistId, Uri videoUri,
            Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(
                WatchController.createUnfavoriteArgs(playlistId, videoUri, referrer));
    }

    public static Intent createIntent(Context context, Uri videoUri, int playMode, boolean withContext,
            Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(
                WatchController.createPlaylistArgs(videoUri, playMode, withContext, referrer));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because a window feature must be set before content is
        // added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        super.enableActionBarOverlay(controller);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // A viewed uri is put into the bundle, which is created if absent, so the controller can
        // read it.
        if (getIntent().getData() != null) {
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
            savedInstanceState.putParcelable("intercepted_uri", getIntent().getData());
        }
        controller = new WatchController(app, this, new TabletNavigator(this), savedInstanceState);
        return controller;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reached only for configuration changes the manifest lets the activity handle itself;
        // true means landscape, and any other orientation gives false.
        controller.refreshLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected final void onUpPressed() {
        // The controller consumes Up first, for example to leave fullscreen; only when it declines
        // does home open.
        if (!controller.onBackPressed()) {
            startActivity(HomeActivity.createIntent(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first, as Up does.
        if (!controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the controller, which updates the screen in place.
        controller.onNewIntent(intent);
    }
}
