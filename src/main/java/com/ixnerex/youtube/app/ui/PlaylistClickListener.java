/*
 * Callback that receives the Playlist behind a clicked list row.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.model.Playlist;

public interface PlaylistClickListener
{

    void onPlaylistClick(Playlist playlist);
}
