/*
 * Lists the signed-in user's playlists after authorization, and a tap on a row opens that
 * playlist. The row menu is dialog 1021, with a single delete item. Dialog 1006 asks for
 * confirmation, with PlaylistDeleteConfirmListener on both buttons, and deleteSelectedPlaylist
 * authorizes again and deletes selectedPlaylist. The create item in the action menu authorizes and
 * hands off to PlaylistCreateAuthListener. The dialog ids tie the menus to onCreateCustomDialog,
 * so they must stay in step.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.ui.PlaylistDialogFactory;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedListView;

/**
 * The signed-in user's playlists: a tap opens one, its row menu deletes it (after a
 * confirmation), and the menu's item creates a new one.
 */
public class MyPlaylistsActivity extends YouTubeActivity
    implements AuthCallback, AdapterView.OnItemClickListener {

  /**
   * deleteSelectedPlaylist acts on this field, so it must hold the chosen row before a delete
   * starts.
   */
  Playlist selectedPlaylist;
  GDataClient gdataClient;
  ErrorHelper errorHelper;
  ArtistTrackPagedAdapter playlistAdapter;
  private UserAuthorizer userAuthorizer;
  private WatchLaterMenu itemMenu;
  private CommentsLoader playlistController;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyPlaylistsActivity.class);
  }

  /** Deletes selectedPlaylist once the user is signed in. */
  static void deleteSelectedPlaylist(MyPlaylistsActivity activity) {
    // Asks for authorization on every delete instead of keeping a UserAuth.
    // PlaylistDeleteAuthCallback gets the error helper and the wrapped PlaylistDeleteCallback.
    activity.userAuthorizer.authorize(activity, new PlaylistDeleteAuthCallback(activity,
        activity.errorHelper,
        CallbackWrapper.wrap(activity, new PlaylistDeleteCallback(activity))));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.paged_list_activity);
    setActionBarTitle(R.string.channel_playlists);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
    // 1021 must match the case in onCreateCustomDialog.
    itemMenu = new WatchLaterMenu(this, 1021);
    // The returned id goes to PlaylistActionListener, so it can recognize the delete item.
    int deleteId = itemMenu.addItem(R.string.delete_playlist_button, R.drawable.ic_contextual_delete);
    itemMenu.setListener(new PlaylistActionListener(this, deleteId));
    playlistAdapter = ChannelAdapterFactory.createDetailedPlaylistAdapter(this,
        app.getImageLoader(), itemMenu);
    PagedListView list = (PagedListView) findViewById(R.id.videos);
    playlistController = new CommentsLoader(this, list, playlistAdapter,
        gdataClient.getPlaylistsRequester(), errorHelper);
    list.setOnItemClickListener(this);
    userAuthorizer.authorize(this, this);
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The UserAuth is used only for this request and is not kept.
    playlistController.load(gdataClient.getRequestFactory().getPlaylistsRequest(userAuth, 25));
  }

  @Override
  public void onAuthCancelled() {
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    finish();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Playlist playlist = (Playlist) parent.getAdapter().getItem(position);
    // A null item is ignored, so such a tap does nothing.
    if (playlist != null) {
      getBackNavigator().goToPlaylist(playlist.contentUri, true);
    }
  }

  @Override
  protected boolean onCreateActionMenu(ActionMenu menu) {
    // The parent's menu is built first and the playlist items are added after it. The parent's
    // result is what gets returned.
    boolean result = super.onCreateActionMenu(menu);
    getMenuInflaterHelper().inflate(R.menu.my_playlists_menu, menu);
    return result;
  }

  @Override
  public boolean onActionItemSelected(ActionItem item) {
    if (item.getItemId() == R.id.menu_create_playlist) {
      // Creating a playlist also authorizes first, just as deleting does.
      userAuthorizer.authorize(this, new PlaylistCreateAuthListener(this, errorHelper));
      return true;
    }
    return super.onActionItemSelected(item);
  }

  @Override
  protected Dialog onCreateCustomDialog(int id) {
    switch (id) {
      case 1005:
        return new PlaylistDialogFactory(this, userAuthorizer, gdataClient, errorHelper)
            .createDialog(new PlaylistSelectListener(this));
      case 1006:
        // One listener serves both buttons, so it must tell OK from Cancel by the button it
        // receives.
        PlaylistDeleteConfirmListener listener = new PlaylistDeleteConfirmListener(this);
        return new AlertDialog.Builder(this)
            .setMessage(R.string.delete_playlist_confirm)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create();
      case 1021:
        return itemMenu.createDialog();
      // Ids other than 1005, 1006 and 1021 return null.
      default:
        return null;
    }
  }

  @Override
  protected String getPageName() {
    return "yt_your_channel";
  }
}
