/*
 * Lists the signed-in user's favorites in a grid. onCreate builds a row menu with one remove item,
 * the adapter and a paged loader, then asks for authorization. onAuthorized keeps the UserAuth and
 * loads the favorites feed, while a cancel or auth error closes the screen. removeFavorite deletes
 * a favorite with that stored UserAuth, and RemoveFavoriteCallback then updates the list.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.VideoListListener;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.PagedListView;

/**
 * The signed-in user's favorites, each with a remove action. A tapped favorite plays with the
 * offer to remove it from the favorites.
 */
public class MyFavoritesActivity extends YouTubeActivity
    implements AuthCallback, VideoListListener {

  ErrorHelper errorHelper;
  ArtistTrackPagedAdapter favorites;
  private GDataClient gdataClient;
  private UserAuthorizer userAuthorizer;
  private WatchLaterMenu itemMenu;
  private RelatedVideosRequestLoader loader;
  /**
   * Set only in onAuthorized. removeFavorite relies on it, so a removal can only work once
   * authorization has finished.
   */
  private UserAuth userAuth;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyFavoritesActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.paged_list_activity);
    setActionBarTitle(R.string.channel_favorites);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    errorHelper = app.getErrorHelper();
    gdataClient = app.getGDataClient();
    userAuthorizer = app.getUserAuthorizer();
    // 1024 must match the case in onCreateCustomDialog.
    itemMenu = new WatchLaterMenu(this, 1024);
    // The id returned here goes to FavoritesActionListener, so it can recognize the remove item.
    int removeId = itemMenu.addItem(R.string.remove_favorite_button, R.drawable.ic_contextual_delete);
    itemMenu.setListener(new FavoritesActionListener(this, removeId));
    favorites = ChannelAdapterFactory.createWatchLaterAdapter(this, app.getImageLoader(),
        app.getCacheClient(), app.getUserSettings(), itemMenu, 0);
    VideoGridAdapter grid = new VideoGridAdapter(this, favorites);
    // The column count comes from resources, so it can change with the screen configuration.
    grid.setNumColumns(getResources().getInteger(R.integer.guide_content_num_columns));
    loader = new RelatedVideosRequestLoader(this, (PagedListView) findViewById(R.id.videos), grid,
        gdataClient.getFavoritesRequester(), errorHelper, false, this);
    // Nothing loads until this authorization succeeds.
    userAuthorizer.authorize(this, this);
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    this.userAuth = userAuth;
    loader.load(gdataClient.getRequestFactory().getFavoritesRequest(userAuth));
  }

  @Override
  public void onAuthCancelled() {
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    finish();
  }

  /** Deletes the favorite entry; RemoveFavoriteCallback drops its row once that is done. */
  void removeFavorite(Video video) {
    gdataClient.removeFavorite(video.editUri, userAuth,
        CallbackWrapper.wrap(this, new RemoveFavoriteCallback(this, video)));
  }

  @Override
  public void onVideoClick(Video video, int position) {
    // The favorite's edit URI goes along with the video id. removeFavorite deletes the same URI.
    getBackNavigator().watchVideoInPlaylist(video.id, video.editUri,
        AppConstants.REFERRER_FAVORITES);
  }

  @Override
  protected Dialog onCreateCustomDialog(int id) {
    // Only id 1024 builds a dialog; any other id returns null.
    return id == 1024 ? itemMenu.createDialog() : null;
  }

  @Override
  protected String getPageName() {
    return "yt_your_channel";
  }
}
