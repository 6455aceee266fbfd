/*
 * Shows one user's channel on a tablet. onViewCreated builds a header, four paged cards (uploads,
 * favorites, activity, playlists) and a sidebar that switches between them, restoring the chosen
 * card from saved state or arguments. onResume requests the user's profile; ChannelProfileCallback
 * stores it on this controller and then calls onItemSelected, which only loads a card once the
 * profile is present. Selecting a card loads its request for the username, deselecting stops it,
 * and onPause stops the current card. The subscribe menu item follows SubscribeHelper's status.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.EventListAdapter;
import com.ixnerex.youtube.app.adapter.PlaylistAdapter;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.app.ui.SelectionListener;
import com.ixnerex.youtube.app.ui.CategoryEventClickHandler;
import com.ixnerex.youtube.app.ui.ChannelHeader;
import com.ixnerex.youtube.app.ui.ItemSelectorAdapter;
import com.ixnerex.youtube.app.ui.SubscribeHelper;
import com.ixnerex.youtube.app.ui.SubscriptionStatusListener;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedGridView;
import com.ixnerex.youtube.core.ui.PagedListView;

/**
 * Controller that displays a user's channel page: a profile header, and a sidebar that can switch
 * between various lists of a user's uploads, favorites, and recent activity.
 */
public final class ChannelController extends BaseTabletController
    implements SubscriptionStatusListener, SelectionListener {

  /**
   * Paged list for the activity card; it is loaded and stopped under R.id.activity in
   * onItemSelected and onItemDeselected.
   */
  private CategoryEventClickHandler activityList;

  /**
   * Holds the PlaylistGridAdapter built for the playlists card; only initialize, load and stop are
   * called on it here.
   */
  private CommentsLoader playlistsGrid;

  /**
   * Read from the "username" argument in onViewCreated and passed to the header, the profile
   * request and every card request.
   */
  private String username;

  /**
   * Stays null until the profile request succeeds; onItemSelected loads nothing until then.
   */
  UserProfile profile;

  /**
   * Written to and read back from instance state under "selected_playlist"; it is null when
   * nothing was saved.
   */
  private Playlist selectedPlaylist;

  /**
   * Package-private so ChannelProfileCallback can bind the loaded profile to it.
   */
  ChannelHeader channelHeader;

  /**
   * Package-private because ChannelProfileCallback reads its selected id to start loading once the
   * profile arrives.
   */
  ItemSelectorAdapter sidebar;

  private ActionItem subscribeItem;

  /**
   * Created in onViewCreated, and updateSubscribeItem reads its status, so the menu must not be
   * prepared before the view is created.
   */
  SubscribeHelper subscribeHelper;

  /**
   * Taken from the application in the constructor, so it is ready before onViewCreated and
   * onResume use it.
   */
  private final GDataClient gDataClient;

  /**
   * Package-private so ChannelProfileCallback can report profile failures through it.
   */
  ErrorHelper errorHelper;

  private BaseVideoList uploadsList;

  private BaseVideoList favoritesList;

  private UserAuthorizer authorizer;

  private Analytics analytics;

  public ChannelController(
      YouTubeApplication app, Activity activity, Navigator navigator, Bundle savedInstanceState) {
    super(app, activity, navigator, savedInstanceState, "yt_channel");
    this.gDataClient = app.getGDataClient();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.channel_controller;
  }

  @Override
  protected final void onViewCreated(View contentView, Bundle savedInstanceState) {
    super.onViewCreated(contentView, savedInstanceState);
    activity.setTitle(R.string.title_channel);

    authorizer = application.getUserAuthorizer();
    analytics = application.getAnalytics();
    final Requester uploadsRequester =
        gDataClient.getUploadsRequester();
    final Requester favoritesRequester =
        gDataClient.getFavoritesRequester();
    final Requester playlistsRequester =
        gDataClient.getPlaylistsRequester();
    errorHelper = application.getErrorHelper();
    final ImageClient imageLoader = application.getImageLoader();
    final CacheClient cacheClient = application.getCacheClient();
    Bundle args = getArguments();
    username = args.getString("username");

    // This controller is passed as the status listener, so status changes come back through
    // onSubscriptionStatusChanged and refresh the menu item.
    subscribeHelper =
        new SubscribeHelper(activity, analytics, authorizer, gDataClient, errorHelper, this,
            "ChannelController");
    channelHeader = new ChannelHeader(activity, contentView, gDataClient, imageLoader, errorHelper);

    channelHeader.setUsername(username);

    PagedGridView uploadsView = (PagedGridView) contentView.findViewById(R.id.uploads);
    // The column count comes from GridSizes, which picks it from the screen width and orientation
    // at the moment the view is created.
    uploadsView.setNumColumns(GridSizes.columns(activity));
    uploadsList = new BaseVideoList(activity, navigator, uploadsView,
        ThumbnailCache.getInstance(activity), uploadsRequester,
        imageLoader, cacheClient, true, false, analytics, VideoCategory.ChannelUploads,
        AppConstants.CHANNEL_UPLOADS, errorHelper);
    uploadsList.initialize();

    PagedGridView favoritesView = (PagedGridView) contentView.findViewById(R.id.favorites);
    favoritesView.setNumColumns(GridSizes.columns(activity));
    favoritesList =
        new BaseVideoList(activity, navigator, favoritesView,
            ThumbnailCache.getInstance(activity), favoritesRequester, imageLoader, cacheClient, true,
            false, analytics, VideoCategory.ChannelFavorites,
            AppConstants.CHANNEL_FAVORITES, errorHelper);
    favoritesList.initialize();

    activityList =
        new CategoryEventClickHandler(activity, navigator,
            (PagedListView) contentView.findViewById(R.id.activity),
            new EventListAdapter(activity), gDataClient, errorHelper, analytics,
            VideoCategory.ChannelActivity, AppConstants.CHANNEL_ACTIVITY, false);
    activityList.initialize();

    final PlaylistAdapter playlistAdapter = new PlaylistAdapter(activity);
    PagedGridView playlistsView = (PagedGridView) contentView.findViewById(R.id.playlists);
    playlistsView.setNumColumns(GridSizes.playlistColumns(activity));
    playlistsGrid =
        new PlaylistGridAdapter(activity, playlistsView, playlistAdapter, playlistsRequester,
            gDataClient.getPlaylistRequester(), imageLoader, errorHelper);
    // The listener reads items from the same adapter the grid is filled from, so a tapped position
    // maps to the playlist shown there.
    playlistsView.setOnItemClickListener(new PlaylistClickListener(this, playlistAdapter));
    playlistsGrid.initialize();

    // The card defaults to uploads. Saved state takes priority, and the arguments are read only
    // when there is no saved state.
    int select = R.id.uploads;
    if (savedInstanceState != null) {
      select = savedInstanceState.getInt("selected_card_id", select);
      selectedPlaylist = (Playlist) savedInstanceState.getSerializable("selected_playlist");
    } else if (args != null) {
      select = args.getInt("selected_card_id", select);
    }

    ListView selectorView = (ListView) contentView.findViewById(R.id.sidebar_list);
    FrameLayout cardFrame = (FrameLayout) contentView.findViewById(R.id.card_frame);
    // The sidebar starts on the chosen card, but that card loads only when the profile callback
    // calls onItemSelected.
    sidebar = ItemSelectorAdapter.create(selectorView, R.layout.sidebar_item, cardFrame, select);
    sidebar.setListener(this);
  }

  @Override
  protected final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match the ones read back in onViewCreated, so the same card and playlist return
    // after the controller is recreated.
    outState.putInt("selected_card_id", sidebar.getSelectedId());
    outState.putSerializable("selected_playlist", selectedPlaylist);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    // The profile is fetched again on every resume. Its success calls onItemSelected for the
    // current card, so the visible card reloads each time the page resumes.
    gDataClient.requestUserProfile(username, CallbackWrapper
        .wrap(activity, new ChannelProfileCallback(this)));
  }

  @Override
  public final void onItemSelected(int id) {
    // Before the profile arrives this does nothing, and ChannelProfileCallback repeats the call
    // for the selected card afterwards, so the first selection is not lost. Example: the sidebar
    // restores the playlists card, then onSuccess calls onItemSelected(R.id.playlists) and the
    // playlists grid loads for username.
    if (profile != null) {
      switch (id) {
        case R.id.uploads:
          uploadsList.load(
              new GDataRequest[]{gDataClient.getRequestFactory().getUploadsRequest(username)});
          break;
        case R.id.favorites:
          favoritesList
              .load(new GDataRequest[]{
                  gDataClient.getRequestFactory().getFavoritesRequest(username)});
          break;
        case R.id.activity:
          activityList.load(new GDataRequest[]{
              gDataClient.getRequestFactory().getActivityRequest(username)});
          break;
        case R.id.playlists:
          playlistsGrid
              .load(new GDataRequest[]{gDataClient.getRequestFactory().getPlaylistsRequest(username,
                  23)});
          break;
        default:
          break;
      }
    }
  }

  /**
   * Unlike onItemSelected, this stops the list even if the profile has not arrived.
   */
  @Override
  public final void onItemDeselected(int id) {
    switch (id) {
      case R.id.uploads:
        uploadsList.stop();
        break;
      case R.id.favorites:
        favoritesList.stop();
        break;
      case R.id.activity:
        activityList.stop();
        break;
      case R.id.playlists:
        playlistsGrid.stop();
        break;
      default:
        break;
    }
  }

  @Override
  protected final void onPause() {
    // Only the currently selected card is stopped before the sidebar is invalidated. The next
    // onResume fetches the profile again and reloads that card.
    onItemDeselected(sidebar.getSelectedId());
    sidebar.notifyDataSetInvalidated();
    super.onPause();
  }

  @Override
  protected final void onMenuReady(ActionMenu menu, CompatHost host) {
    super.onMenuReady(menu, host);
    host.inflate(R.menu.channel_menu, menu);
  }

  @Override
  protected final void onMenuPrepared(ActionMenu menu) {
    super.onMenuPrepared(menu);
    // Kept so that onSubscriptionStatusChanged can update the same item later.
    subscribeItem = menu.findItem(R.id.menu_subscribe);
    updateSubscribeItem();
  }

  /**
   * Needs subscribeItem to be set by onMenuPrepared. WORKING only disables the item and keeps its
   * current title and icon. ERROR shows the same enabled subscribe title and icon as
   * NOT_SUBSCRIBED.
   */
  private void updateSubscribeItem() {
    switch (subscribeHelper.getStatus()) {
      case WORKING:
        subscribeItem.setEnabled(false);
        break;
      case SUBSCRIBED:
        subscribeItem.setTitle(R.string.unsubscribe);
        subscribeItem.setIcon(R.drawable.ic_menu_minus_holo_dark);
        subscribeItem.setEnabled(true);
        break;
      case NOT_SUBSCRIBED:
      case ERROR:
        subscribeItem.setTitle(R.string.subscribe);
        subscribeItem.setIcon(R.drawable.ic_menu_add_holo_dark);
        subscribeItem.setEnabled(true);
        break;
      default:
        break;
    }
  }

  @Override
  protected final boolean handleMenuAction(ActionItem item) {
    if (item.getItemId() == R.id.menu_subscribe) {
      // The helper reports the resulting status through onSubscriptionStatusChanged, which
      // refreshes the item.
      subscribeHelper.toggleSubscription();
      return true;
    } else {
      return super.handleMenuAction(item);
    }
  }

  @Override
  public final void onSubscriptionStatusChanged(
      SubscribeHelper.SubscriptionStatus newStatus) {
    // A status change can arrive before onMenuPrepared has found the item; in that case the item
    // picks up the current status when the menu is prepared.
    if (subscribeItem != null) {
      updateSubscribeItem();
    }
  }
}
