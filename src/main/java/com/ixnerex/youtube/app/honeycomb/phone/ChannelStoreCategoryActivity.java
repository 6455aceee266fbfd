/*
 * Opens a channel page whose action bar subtitle is the store category it was chosen from.
 * createIntent puts the channel URI in the intent data and the category in a serializable extra,
 * and onCreate reads that extra back after the parent has built the page. Subscription changes go
 * to ChannelStoreCategoryCallbacks instead of the parent's listener.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * A channel chosen in a channel store category, titled with the category. Subscription changes
 * made here tell no guide.
 */
public class ChannelStoreCategoryActivity extends ChannelActivity {

  public static Intent createIntent(Context context, Uri channelUri,
      ChannelStoreOutline.Category category) {
    return new Intent(context, ChannelStoreCategoryActivity.class)
        .setData(Preconditions.checkNotNull(channelUri))
        .putExtra("category", category);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ChannelStoreOutline.Category category =
        (ChannelStoreOutline.Category) getIntent().getSerializableExtra("category");
    // An intent without the category extra leaves the subtitle as the parent set it instead of
    // failing.
    if (category != null) {
      setActionBarSubtitle(category.label);
    }
  }

  @Override
  protected SubscribeListener createSubscribeListener() {
    return new ChannelStoreCategoryCallbacks(this);
  }
}
