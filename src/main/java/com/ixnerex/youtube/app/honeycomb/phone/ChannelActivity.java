package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * A channel's page on its own: the channel layer of the channel given by the intent's data URI
 * (its profile URI) or by the extra {@code username}.
 */
public class ChannelActivity extends YouTubeActivity {

  private ChannelLayer layer;

  public static Intent createIntent(Context context, Uri channelUri) {
    return new Intent(context, ChannelActivity.class)
        .setData(Preconditions.checkNotNull(channelUri));
  }

  /**
   * The phone page always opens on the channel's uploads; its spinner picks the activity, so the
   * tab is not used.
   */
  public static Intent createIntent(Context context, Uri channelUri, int tabId) {
    return createIntent(context, channelUri);
  }

  @Deprecated
  public static Intent createIntent(Context context, String username) {
    return new Intent(context, ChannelActivity.class)
        .putExtra("username", Preconditions.checkNotNull(username));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri channelUri = getIntent().getData();
    if (channelUri == null) {
      channelUri = ((YouTubeApplication) getApplication()).getGDataClient().getRequestFactory()
          .userProfileRequest(getIntent().getStringExtra("username")).uri;
    }
    layer = new ChannelLayer(this, channelUri, createSubscribeListener());
    setContentView(layer.getContentView());
    layer.onCreate();
    layer.onLoad();
    layer.onActivate();
  }

  /** Who hears of subscription changes made on the page; nobody here. */
  protected SubscribeListener createSubscribeListener() {
    return null;
  }

  @Override
  protected void onStart() {
    super.onStart();
    layer.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    layer.onResume();
  }

  @Override
  protected void onPause() {
    layer.onPause();
    super.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    layer.onConfigurationChanged(newConfig);
  }

  @Override
  protected String getPageName() {
    return "yt_channel";
  }
}
