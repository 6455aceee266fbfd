/*
 * Opens a playlist when an item in the channel's playlists grid is tapped, looking it up in the
 * PlaylistAdapter that fills the grid.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.adapter.PlaylistAdapter;
import com.ixnerex.youtube.core.model.Playlist;

final class PlaylistClickListener implements AdapterView.OnItemClickListener {

  final ChannelController controller;

  final PlaylistAdapter adapter;

  PlaylistClickListener(ChannelController controller, PlaylistAdapter adapter) {
    this.controller = controller;
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The click position is used directly as the adapter index.
    Playlist pl = (Playlist) adapter.getItem(position);
    controller.navigator.goToPlaylist(pl.contentUri, false);
  }
}
