/*
 * Shows one playlist's videos in a grid with a count line, loading them either at once or after
 * the user is authorized. onCreate reads the playlist URI and the authenticate flag that
 * createIntent stored, picks an adapter, wraps it in a grid and a page loader, and then starts the
 * load. With authenticate set, the load waits for onAuthorized and its credentials, and a
 * cancelled or failed authorization closes the screen. A tapped video hands the playlist and its
 * position to the back navigator. A removal from a row's menu first disables the list, then
 * authorizes again before the removal callback runs.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.VideoListListener;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * The videos of a playlist and their count. A tapped video plays the playlist from there. With
 * authenticate set (the user's own playlist) the list is read as the user and each video's menu
 * removes it from the playlist.
 */
public class PlaylistActivity extends YouTubeActivity
    implements AuthCallback, VideoListListener, ItemActionListener {

  GDataClient gdataClient;
  ArtistTrackPagedAdapter videoAdapter;
  int videoCount;
  /** The list, disabled while a removal is under way. */
  View playlistEditor;
  private ErrorHelper errorHelper;
  private UserAuthorizer userAuthorizer;
  private Uri playlistUri;
  private boolean authenticate;
  private WatchLaterMenu itemMenu;
  private PlaylistPageAdapter loader;
  private TextView countView;

  /**
   * The URI is checked non-null here, so a missing playlist fails when the intent is built rather
   * than later in onCreate; both extra keys must match the ones onCreate reads back.
   */
  public static Intent createIntent(Context context, Uri playlistUri, boolean authenticate) {
    return new Intent(context, PlaylistActivity.class)
        .putExtra("playlist_uri", Preconditions.checkNotNull(playlistUri))
        .putExtra("authenticate", authenticate);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);
    setActionBarTitle(R.string.playlist_title);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
    playlistUri = getIntent().getParcelableExtra("playlist_uri");
    authenticate = getIntent().getBooleanExtra("authenticate", false);
    countView = (TextView) findViewById(R.id.video_count);
    PagedListView list = (PagedListView) findViewById(R.id.videos);
    playlistEditor = list.getListView();
    // Only the owned-playlist branch builds itemMenu and gives it to the adapter, so itemMenu
    // stays null when authenticate is false.
    if (authenticate) {
      // 1025 must match the case in onCreateCustomDialog.
      itemMenu = new WatchLaterMenu(this, 1025);
      itemMenu.addItem(R.string.remove_from_playlist_button, R.drawable.ic_contextual_delete);
      itemMenu.setListener(this);
      videoAdapter = ChannelAdapterFactory.createWatchLaterAdapter(this, app.getImageLoader(),
          app.getCacheClient(), app.getUserSettings(), itemMenu, 0);
    } else {
      videoAdapter = ChannelAdapterFactory.createDetailedVideoAdapter(this, app.getImageLoader(),
          app.getCacheClient(), app.getUserSettings());
    }
    VideoGridAdapter grid = new VideoGridAdapter(this, videoAdapter);
    grid.setNumColumns(getResources().getInteger(R.integer.guide_content_num_columns));
    // The loader must exist before either branch below calls load, directly or from onAuthorized.
    loader = new PlaylistPageAdapter(this, this, list, grid, gdataClient.getPlaylistRequester(),
        errorHelper, false, this);
    // An owned playlist needs credentials, so its request is built only once onAuthorized supplies
    // a UserAuth; a public playlist is requested straight away.
    if (authenticate) {
      userAuthorizer.authorize(this, this);
    } else {
      loader.load(gdataClient.getRequestFactory().createPlaylistRequest(playlistUri));
    }
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The request carries userAuth, so the playlist is read as that user.
    loader.load(gdataClient.getRequestFactory().createRequest(playlistUri, userAuth));
  }

  @Override
  public void onAuthCancelled() {
    // This callback belongs to the authorize call in onCreate only (removals use their own
    // callback), and without authorization the list can't load, so the screen closes.
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    finish();
  }

  /**
   * The plural form is picked by count, and count also fills the format argument; in English, 1
   * selects the singular string and 12 the plural one with 12 filled in.
   */
  void updateVideoCount(int count) {
    countView.setText(getResources().getQuantityString(R.plurals.playlist_video_count, count,
        count));
  }

  @Override
  public void onVideoClick(Video video, int position) {
    // position is the tapped index in the list, so playback starts at that video; authenticate is
    // passed on so the playlist is opened the same way it was read here.
    getBackNavigator().watchPlaylist(playlistUri, position, authenticate, AppConstants.PLAYLIST);
  }

  /** The video's menu: removes the video from the playlist. */
  @Override
  public boolean onAction(int position, Object item) {
    // The list is disabled before authorization begins, so a second removal can't start meanwhile;
    // nothing in this method enables it again.
    playlistEditor.setEnabled(false);
    userAuthorizer.authorize(this,
        new PlaylistRemoveVideoCallback(this, (Video) item, this, errorHelper));
    return true;
  }

  @Override
  protected Dialog onCreateCustomDialog(int id) {
    // Only id 1025 yields a dialog, and itemMenu exists only when authenticate was true.
    return id == 1025 ? itemMenu.createDialog() : null;
  }

  @Override
  protected String getPageName() {
    return "yt_playlist";
  }
}
