/*
 * Opens one of the user's own playlists when it is tapped in the playlists grid. The playlist is
 * found by position in the same adapter the grid shows, and the navigator opens it by its content
 * URI.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.adapter.PlaylistAdapter;
import com.ixnerex.youtube.core.model.Playlist;

final class OwnPlaylistClickListener implements AdapterView.OnItemClickListener {

    final PlaylistAdapter playlistAdapter;
    final MyChannelController channel;

    OwnPlaylistClickListener(MyChannelController channel, PlaylistAdapter playlistAdapter) {
        this.channel = channel;
        this.playlistAdapter = playlistAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Playlist playlist = (Playlist) playlistAdapter.getItem(position);
        // The long id argument is ignored; the position alone picks the playlist.
        channel.navigator.goToPlaylist(playlist.contentUri, true);
    }
}
