/*
 * Receives the Playlist that CreatePlaylistCallback gets back after a successful create.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.model.Playlist;

public interface PlaylistCreatedListener {
  void onPlaylistCreated(Playlist playlist);
}
