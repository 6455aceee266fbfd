/*
 * Shows a playlist on tablets through a PlaylistController. The intent factory packs the playlist
 * uri and an authentication flag as extras, the controller reads them, and Up returns to the home
 * screen.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.SingleControllerActivity;

public class PlaylistActivity extends SingleControllerActivity {

    public static Intent createIntent(Context context, Uri playlistUri, boolean authenticationRequired) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("playlist_uri", playlistUri);
        bundle.putBoolean("authenticate", authenticationRequired);
        return intent.putExtras(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // Built from the intent extras, not the saved state, so the playlist comes from the
        // launching intent every time.
        return new PlaylistController(app, this, new TabletNavigator(this),
                getIntent().getExtras());
    }

    @Override
    protected final void onUpPressed() {
        startActivity(HomeActivity.createIntent(this));
    }
}
