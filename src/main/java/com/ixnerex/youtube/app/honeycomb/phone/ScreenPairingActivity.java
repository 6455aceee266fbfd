/*
 * Hosts a PairingController that adds a screen, giving it a video id and position. These values
 * come from the extras set by newIntent or, when the activity is launched to view a URI with a
 * "remote" path segment, from that URI's query parameters, which also carry a pairing code. The
 * controller is registered with the remote control provider between onStart and onStop. It also
 * receives pause, dialog and activity result events.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper.SearchMode;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.ui.PairingController;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.googlemobile.common.util.text.StringUtil;

public class ScreenPairingActivity extends YouTubeActivity {

    private RemoteControlProvider screenManager;
    private PairingController pairingController;
    String videoId;
    private int videoPositionMs;
    boolean isRemoteLaunch;

    /**
     * Extras are set only for a non-null id; without them the first onStart leaves the id null and
     * the position 0.
     */
    public static Intent newIntent(Context context, String videoId, int positionMs) {
        Intent intent = new Intent(context, ScreenPairingActivity.class);
        if (videoId != null) {
            intent.putExtra("video_id", videoId);
            intent.putExtra("video_position_ms", positionMs);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YouTubeApplication app = (YouTubeApplication) getApplication();
        screenManager = app.getRemoteControlProvider();
        setActionBarTitle(R.string.add_screen);
        getActionBarMenuHelper().setSearchMode(SearchMode.DISABLED);
        pairingController = new PairingController(this, app.getRemoteControlProvider(),
                app.getScreenStore(), app.getPairingClient(), getAnalytics(),
                new ScreenPairingFinishListener(this), app.getErrorHelper(),
                R.layout.screen_pairing_activity);
        setContentView(pairingController.getView());
    }

    @Override
    protected final String getPageName() {
        return "yt_add_screen";
    }

    @Override
    protected final Dialog onCreateCustomDialog(int id) {
        switch (id) {
            case 1027:
                return pairingController.createDialog(id);
            default:
                return super.onCreateCustomDialog(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // After the intent is replaced below, extras are null on later starts, so the fields keep
        // the values from the previous start.
        if (intent.getExtras() != null) {
            videoId = intent.getExtras().getString("video_id");
            videoPositionMs = intent.getExtras().getInt("video_position_ms");
        }
        pairingController.setVideoId(videoId);
        pairingController.setVideoPosition((long)videoPositionMs);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // A URI without a remote segment sets nothing, but the intent is still cleared.
            if (uri != null && uri.getPathSegments().contains("remote")) {
                pairingController.setPairingCode(uri.getQueryParameter("pairingCode"));
                videoId = uri.getQueryParameter("videoId");
                // The URI position is given in seconds and converted to milliseconds.
                videoPositionMs = parseVideoPosition(uri);
                pairingController.setVideoId(videoId);
                pairingController.setVideoPosition((long)videoPositionMs);
                isRemoteLaunch = true;
            }
            // Replacing the intent stops a later onStart from applying the pairing code again.
            setIntent(new Intent());
        }
        screenManager.addListener(pairingController);
    }

    @Override
    protected void onStop() {
        screenManager.removeListener(pairingController);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pairingController.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result first; only results it does not claim reach the
        // superclass.
        if (!pairingController.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads videoPosition as whole seconds, so "90" gives 90000. A missing, empty or non-numeric
     * value gives 0, since NumberFormatException is an IllegalArgumentException. The
     * multiplication is in int, so a value above 2147483 seconds wraps.
     */
    private static int parseVideoPosition(Uri uri) {
        String positionStr = uri.getQueryParameter("videoPosition");
        if (!StringUtil.isNullOrEmpty(positionStr)) {
            try {
                return Integer.parseInt(positionStr) * 1000;
            } catch (IllegalArgumentException e) {
                L.warn("Invalid value for video positon " + positionStr);
            }
        }
        return 0;
    }
}
