/*
 * Shows the signed-in user's account page as a list with one fixed row per AccountLayerItem. Each
 * row's thumbnail comes from the first video of that list. onLoad asks the authorizer for the
 * user, and onAuthorized then requests four feeds. Each non-empty reply stores its first video in
 * firstVideos and refreshes the adapter so the row can draw that video. Until then rows show the
 * placeholder, and they keep it if authorization is cancelled or fails, or if a feed fails.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The signed-in user's page: one row for each of the user's lists, each with the thumbnail of
 * the list's first video. A tap opens the list's screen.
 */
public final class AccountLayer extends ContentLayer implements AuthCallback {

  /** The rows, in order. */
  enum AccountLayerItem {
    /**
     * The declaration order is the order of the list rows, because the constructor adds values()
     * as it stands.
     */
    HISTORY(R.string.channel_watch_history),
    FAVORITES(R.string.channel_favorites),
    PLAYLISTS(R.string.channel_playlists),
    WATCH_LATER(R.string.channel_watch_later),
    UPLOADS(R.string.channel_uploads);

    final int titleRes;

    AccountLayerItem(int titleRes) {
      this.titleRes = titleRes;
    }
  }

  final ImageClient imageLoader;
  final NetworkStatus networkStatus;
  /**
   * Holds the enum constants themselves as items; the row renderers read titles and thumbnails
   * from them.
   */
  final ArtistTrackPagedAdapter itemAdapter;
  /** The first video of each row's list, once loaded. */
  final Map<AccountLayerItem, Video> firstVideos =
      new EnumMap<AccountLayerItem, Video>(AccountLayerItem.class);
  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;

  public AccountLayer(YouTubeActivity activity) {
    super(activity);
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();
    imageLoader = application.getImageLoader();
    networkStatus = application.getNetworkStatus();
    userAuthorizer = application.getUserAuthorizer();
    gdataClient = application.getGDataClient();
    View view = LayoutInflater.from(activity).inflate(R.layout.account_layer,
        (ViewGroup) getContentView());
    ListView list = (ListView) view.findViewById(R.id.account_items);
    itemAdapter = new ArtistTrackPagedAdapter(activity, R.layout.account_item,
        new AccountLayerAdapter(this));
    // All rows exist before any feed loads, so the list is complete at once, and only thumbnails
    // fill in later.
    itemAdapter.addAll(Arrays.asList(AccountLayerItem.values()));
    list.setAdapter(itemAdapter);
    list.setOnItemClickListener(new AccountLayerItemClickListener(this));
  }

  @Override
  public void onLoad() {
    super.onLoad();
    // Authorization reports back asynchronously through onAuthorized, onAuthCancelled or
    // onAuthError on this layer.
    userAuthorizer.authorize(this);
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // PLAYLISTS gets no request here, so its row never has a first video stored.
    GDataRequestFactory factory = gdataClient.getRequestFactory();
    loadFirstVideo(AccountLayerItem.HISTORY, factory.getWatchHistoryRequest(userAuth));
    loadFirstVideo(AccountLayerItem.FAVORITES, factory.getFavoritesRequest(userAuth));
    loadFirstVideo(AccountLayerItem.WATCH_LATER, factory.getWatchLaterRequest(userAuth));
    loadFirstVideo(AccountLayerItem.UPLOADS, factory.getUploadsRequest(userAuth));
  }

  private void loadFirstVideo(final AccountLayerItem item, GDataRequest request) {
    gdataClient.getFeedRequester().request(request, CallbackWrapper.wrap(activity,
        new RequestCallback() {
          @Override
          public void onSuccess(Object request, Object response) {
            Page page = (Page) response;
            // An empty feed leaves the row's map entry absent, so it keeps the placeholder.
            if (!page.entries.isEmpty()) {
              firstVideos.put(item, (Video) page.entries.get(0));
              // The list redraws, and the row's thumbnail renderer now finds the stored video.
              itemAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            // The row keeps its placeholder.
          }
        }));
  }

  /**
   * Nothing is loaded, so every row keeps its placeholder.
   */
  @Override
  public void onAuthCancelled() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.guide_account_label);
  }
}
