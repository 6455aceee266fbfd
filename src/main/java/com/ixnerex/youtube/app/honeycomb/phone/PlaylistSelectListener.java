package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.ui.PlaylistCreatedListener;
import com.ixnerex.youtube.core.model.Playlist;

final class PlaylistSelectListener
    implements PlaylistCreatedListener
{

    final MyPlaylistsActivity activity;

    PlaylistSelectListener(MyPlaylistsActivity myPlaylistsActivity)
    {
        activity = myPlaylistsActivity;
    }

    /**
     * Puts each newly created playlist at the top of the activity's list.
     */
    @Override
    public final void onPlaylistCreated(Playlist playlist)
    {
        activity.playlistAdapter.add(0, playlist);
    }
}
