/*
 * Shows the channel store categories in a list inside the content layer. The layout is inflated
 * into the content view at construction, and Util.isS2Device() chooses between two layouts. On
 * each activation and configuration change, a fresh ChannelStoreOutline is built from application
 * services, installed in a CategoryListAdapter and set on the list. The public refresh and
 * subscription/uri methods forward to the current outline and do nothing until the first
 * activation has created one.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.CategoryListAdapter;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Layer showing the channel store categories.
 */
public final class ChannelStoreLayer extends ContentLayer {
  private final LayoutInflater inflater;
  private final View contentView;
  private final CategoryListAdapter adapter;
  private final ListView categoriesList;

  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final ImageClient imageCache;
  private final Navigator navigator;
  private final Analytics analytics;
  private UserAuthorizer authorizer;

  private ChannelStoreOutline channelOutline;

  private final SubscribeListener listener;

  /**
   * Creates a new {@link ChannelStoreLayer}.
   * @param activity the hosting activity.
   */
  public ChannelStoreLayer(YouTubeActivity activity, SubscribeListener listener) {
    super(activity);

    inflater = LayoutInflater.from(activity);
    // With a non-null parent, inflate attaches the layout and returns that parent. contentView is
    // therefore the content layer's root, and findViewById searches the whole layer.
    contentView = inflater.inflate(Util.isS2Device() ?
        R.layout.s2_channel_store_layer : R.layout.channel_store_layer,
        (ViewGroup) getContentView());
    this.listener = listener;
    adapter = new CategoryListAdapter();
    categoriesList = (ListView) contentView.findViewById(R.id.categories);
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();
    this.gdataClient = application.getGDataClient();
    this.authorizer = application.getUserAuthorizer();
    this.navigator = activity.getBackNavigator();
    this.imageCache = application.getImageLoader();
    this.errorHelper = application.getErrorHelper();
    this.analytics = application.getAnalytics();
  }

  @Override
  public final void onActivate() {
   reloadCategories();
  }

  @Override
  public final void onDeactivate() {
    super.onDeactivate();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    reloadCategories();
  }

  private void reloadCategories() {
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();

    // Each call replaces the previous outline, so the forwarding methods below always reach the
    // latest one.
    channelOutline =
        ChannelStoreOutline.create(activity, analytics, gdataClient, authorizer, application,
            navigator, errorHelper,
        imageCache, listener, contentView);
    adapter.setOutline(channelOutline);
    // The adapter is set on the list again after setOutline so the list rebinds to the new
    // outline.
    categoriesList.setAdapter(adapter);
  }

  public final void refresh() {
    // channelOutline is null before the first activation, so calls made earlier are dropped.
    if (channelOutline != null) {
      channelOutline.reload();
    }
  }

  public final void onSubscriptionChanged(Subscription subscription) {
    if (channelOutline != null) {
      channelOutline.onSubscriptionChanged(subscription);
    }
  }

  public final void onUriChanged(Uri channelUri) {
    if (channelOutline != null) {
      channelOutline.onUriChanged(channelUri);
    }
  }

  public final void onUriAdded(Uri channelUri, String newName) {
    if (channelOutline != null) {
      channelOutline.onUriAdded(channelUri, newName);
    }
  }

  public final void onUriRemoved(Uri channelUri) {
    if (channelOutline != null) {
      channelOutline.onUriRemoved(channelUri);
    }
  }
}
