/*
 * Builds the channel store as a column of parts, with one heading and one grid of channels per
 * category. Each grid is filled with the profiles of the channels behind that category's most
 * viewed videos. The static factory reads the categories from resources, makes one adapter and one
 * listener per category, and starts the first load; reload repeats the feed and profile requests
 * for every category. Subscribe and unsubscribe taps in a row pass through a per-category listener
 * to the outer subscribe listener. Any outside subscription change reloads the whole store.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.adapter.ChannelStoreAdapter;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.outline.StaggeredGridItemOutline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The channel store: for each of its categories a heading and the channels that upload the most
 * viewed videos of the category, each with a subscribe button. A subscription made or dropped in
 * the store reaches the subscribe listener, which keeps the guide's channel list.
 */
public final class ChannelStoreOutline extends BaseInfoView {

  /**
   * The heading options shared by every category's heading part.
   */
  private static final ItemAdapterOptions HEADING = new ItemAdapterOptions("StoreHeading");

  /** A category of the store: a video category, by its term. */
  public static final class Category implements Serializable {
    /**
     * The category term sent with the standard feed request; label is the heading text.
     */
    public final String term;
    public final String label;

    public Category(String term, String label) {
      this.term = term;
      this.label = label;
    }
  }

  private final Activity activity;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final Category[] categories;
  private final ChannelStoreAdapter[] adapters;

  public static ChannelStoreOutline create(Activity activity, Analytics analytics,
      GDataClient gdataClient, UserAuthorizer userAuthorizer, YouTubeApplication application,
      Navigator navigator, ErrorHelper errorHelper, ImageClient imageLoader,
      SubscribeListener listener, View contentView) {
    // The terms and labels arrays are read by the same index, so entry i of each names the same
    // category.
    String[] terms = activity.getResources().getStringArray(R.array.channel_store_category_terms);
    String[] labels =
        activity.getResources().getStringArray(R.array.channel_store_category_labels);
    Category[] categories = new Category[terms.length];
    ChannelStoreAdapter[] adapters = new ChannelStoreAdapter[terms.length];
    // There are two parts per category, heading then grid. With three categories, parts holds six
    // entries: headings at 0, 2 and 4, grids at 1, 3 and 5.
    BaseInfoView[] parts = new BaseInfoView[terms.length * 2];
    for (int i = 0; i < terms.length; i++) {
      categories[i] = new Category(terms[i], labels[i]);
      // Each adapter gets a StoreListener carrying its category index i, which its rows report as
      // their store position.
      adapters[i] = ChannelAdapterFactory.createChannelStoreAdapter(activity, analytics,
          gdataClient, userAuthorizer, application, navigator, errorHelper, imageLoader,
          new StoreListener(listener, i), activity);
      StaggeredGridItemOutline channels = new StaggeredGridItemOutline(adapters[i], true);
      parts[i * 2] = new CommentsLoadingOutline(activity, HEADING, labels[i], channels);
      parts[i * 2 + 1] = channels;
    }
    ChannelStoreOutline outline =
        new ChannelStoreOutline(activity, gdataClient, errorHelper, categories, adapters, parts);
    // The store starts loading as soon as it is built, so the caller gets an outline that fills
    // itself.
    outline.reload();
    return outline;
  }

  private ChannelStoreOutline(Activity activity, GDataClient gdataClient,
      ErrorHelper errorHelper, Category[] categories, ChannelStoreAdapter[] adapters,
      BaseInfoView[] parts) {
    super(parts);
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.errorHelper = errorHelper;
    this.categories = categories;
    this.adapters = adapters;
  }

  /** Loads the channels of every category again. */
  public void reload() {
    GDataRequestFactory factory = gdataClient.getRequestFactory();
    for (int i = 0; i < categories.length; i++) {
      final ChannelStoreAdapter adapter = adapters[i];
      // The adapter is emptied first, so the grid shows nothing from the earlier load until new
      // profiles arrive.
      adapter.clear();
      gdataClient.getFeedRequester().request(factory.createStandardFeed(
          GDataRequestFactory.StandardFeed.MOST_VIEWED, categories[i].term, null,
          GDataRequestFactory.TimeFilter.ALL_TIME), CallbackWrapper.wrap(activity,
          new RequestCallback() {
            @Override
            public void onSuccess(Object request, Object response) {
              // A LinkedHashSet drops repeat uploaders but keeps the order in which they first
              // appear: videos by A, B, A, C give owners A, B, C.
              Set<String> owners = new LinkedHashSet<String>();
              for (Object video : (Page<?>) response) {
                owners.add(((Video) video).owner);
              }
              // The channels show in the order of their videos, as their profiles arrive.
              final UserProfile[] profiles = new UserProfile[owners.size()];
              int index = 0;
              for (String owner : owners) {
                // Each owner's slot in profiles is fixed before its request goes out, so the
                // answer lands in its place however late it arrives.
                final int position = index++;
                gdataClient.requestUserProfile(owner, CallbackWrapper.wrap(activity,
                    new RequestCallback() {
                      @Override
                      public void onSuccess(Object request, Object profile) {
                        profiles[position] = (UserProfile) profile;
                        // The grid is rebuilt from the filled slots after every arrival. If C
                        // answers first the grid shows C, then A and C once A arrives, then A, B
                        // and C.
                        List<UserProfile> shown = new ArrayList<UserProfile>();
                        for (UserProfile each : profiles) {
                          if (each != null) {
                            shown.add(each);
                          }
                        }
                        adapter.setItems(shown);
                      }

                      @Override
                      public void onFailure(Object request, Exception exception) {
                        // A failed profile leaves its slot empty; the other channels of the
                        // category still show.
                        errorHelper.showError(exception);
                      }
                    }));
              }
            }

            @Override
            public void onFailure(Object request, Exception exception) {
              // A failed feed leaves this category's grid empty, as cleared above; the other
              // categories load on their own.
              errorHelper.showError(exception);
            }
          }));
    }
  }

  // Subscriptions changed elsewhere: the store shows them once it has loaded again.

  public void onSubscriptionChanged(Subscription subscription) {
    // Each of these callbacks reloads every category's feed and profiles rather than updating a
    // single row.
    reload();
  }

  public void onUriChanged(Uri channelUri) {
    reload();
  }

  public void onUriAdded(Uri channelUri, String name) {
    reload();
  }

  public void onUriRemoved(Uri channelUri) {
    reload();
  }

  @Override
  public boolean isItemSelectable(int position) {
    // No position of the store can be selected, headings and channel rows alike.
    return false;
  }

  /** Tells the subscribe listener what a category's rows subscribe and unsubscribe. */
  private static final class StoreListener implements BrowseChannelPaginationListener {
    private final SubscribeListener listener;
    /**
     * The index of the category in the store, handed back by getPosition.
     */
    private final int position;

    StoreListener(SubscribeListener listener, int position) {
      this.listener = listener;
      this.position = position;
    }

    @Override
    public int getPosition() {
      return position;
    }

    @Override
    public void setState(Uri channelUri, String state) {
    }

    @Override
    public void add(Subscription subscription) {
      // A subscription made in the store reaches the outer listener as a subscription change; one
      // dropped reaches it as a removed channel.
      listener.onSubscriptionChanged(subscription);
    }

    @Override
    public void remove(Uri channelUri) {
      listener.onChannelRemoved(channelUri);
    }
  }
}
