package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.ui.PlaylistCreatedListener;
import com.ixnerex.youtube.core.model.Playlist;

final class PlaylistSelectListener
    implements PlaylistCreatedListener
{

    final MyPlaylistsActivity activity;

    PlaylistSelectListener(MyPlaylistsActivity myplaylistsactivity)
    {
        activity = myplaylistsactivity;
    }

    /**
     * Hands each newly created playlist to the activity's playlist controller.
     */
    @Override
    public final void onPlaylistCreated(Playlist playlist)
    {
        activity.playlistController.addPlaylist(playlist);
    }
}
