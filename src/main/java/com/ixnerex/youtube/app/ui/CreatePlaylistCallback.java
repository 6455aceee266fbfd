/*
 * Creates a playlist with the stored name and privacy once AuthRequestHandler supplies a user
 * auth. The request goes to the owner's playlist service, and its result comes back to this same
 * object, wrapped by CallbackWrapper for the owner's activity. On success the new Playlist goes to
 * the listener and a long toast confirms it. On failure the error is logged and shown through the
 * errorHelper the base was built with.
 */
package com.ixnerex.youtube.app.ui;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Creates a playlist given the required playlist name and privacy status.
 */
final class CreatePlaylistCallback extends AuthRequestHandler implements RequestCallback {

  /**
   * Supplies errorHelper, playlistService and activity.
   */
  final PlaylistDialogFactory owner;
  private final String playlistName;
  private final boolean isPublic;
  private final PlaylistCreatedListener callback;

  public CreatePlaylistCallback(PlaylistDialogFactory owner, String playlistName,
      boolean isPublic, PlaylistCreatedListener callback) {
    super(owner.errorHelper);
    this.owner = owner;
    this.playlistName = playlistName;
    this.isPublic = isPublic;
    this.callback = callback;
  }

  @Override
  public final void onAuthorized(UserAuth userAuth) {
    // This object serves as both the auth handler and the request callback, so the result arrives
    // at onFailure or onSuccess below.
    owner.playlistService.createPlaylist(playlistName, isPublic, userAuth,
        CallbackWrapper.wrap(owner.activity, this));
  }

  // RequestCallback

  @Override
  public final void onFailure(Object context, Exception e) {
    L.error("Error creating playlist", e);
    errorHelper.showError(e);
  }

  @Override
  public final void onSuccess(Object context, Object item) {
    // Expects the service to deliver a Playlist; any other type fails the cast.
    Playlist newPlaylist = (Playlist) item;
    callback.onPlaylistCreated(newPlaylist);
    Util.showToast(owner.activity, R.string.create_playlist_done, Toast.LENGTH_LONG);
  }
}
