/*
 * Opens a channel screen on tablets, backed by a single ChannelController. Intents carry either a
 * channel uri as data or a username extra. createController turns the uri into the "username"
 * argument, and Up returns to the home screen.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.SingleControllerActivity;

public class ChannelActivity extends SingleControllerActivity {

    @Deprecated
    public static Intent createIntentForUsername(Context context, String username) {
        Intent intent = new Intent(context, ChannelActivity.class);
        Bundle args = new Bundle();
        args.putString("username", username);
        return intent.putExtras(args);
    }

    public static Intent createIntent(Context context, Uri channelUri) {
        // checkNotNull rejects a null uri before the intent is built.
        return new Intent(context, ChannelActivity.class).setData(Preconditions.checkNotNull(channelUri));
    }

    public static Intent createIntentForTab(Context context, Uri channelUri, int tabResId) {
        // "selected_card_id" is the same key that HomeActivity.createCardIntent uses.
        return new Intent(context, ChannelActivity.class).setData(
                Preconditions.checkNotNull(channelUri)).putExtra(
                "selected_card_id", tabResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // When the intent has a uri, its username is written into the bundle, which is created if
        // absent. On recreation this overwrites any saved username with the one from the uri.
        if (getIntent().getData() != null) {
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
            savedInstanceState.putString("username", UriHelper.getUsername(getIntent().getData()));
        }
        return new ChannelController(app, this, new TabletNavigator(this), savedInstanceState);
    }

    @Override
    protected final void onUpPressed() {
        startActivity(HomeActivity.createIntent(this));
    }
}
