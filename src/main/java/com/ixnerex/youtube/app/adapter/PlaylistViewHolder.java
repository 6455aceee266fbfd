/*
 * Writes a Playlist item's title into a cached TextView and returns the stored container view.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.core.model.Playlist;

final class PlaylistViewHolder implements ItemRenderer {

  final PlaylistRenderer adapter;
  final TextView titleView;
  final View itemView;

  PlaylistViewHolder(
      PlaylistRenderer adapter,
      TextView titleView,
      View itemView) {
    this.adapter = adapter;
    this.titleView = titleView;
    this.itemView = itemView;
  }

  @Override
  public View render(int position, Object data) {
    Playlist playlist = (Playlist) data;
    // A row without a title view still renders and returns its container.
    if (titleView != null) {
      titleView.setText(playlist.title);
    }

    return itemView;
  }
}
