/*
 * Binds a playlist row's contextual menu anchor. The anchor is inflated once from its stub, then
 * on each render it is tagged with the playlist and attached to the shared menu.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewStub;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Playlist;

public final class PlaylistItemHolder implements ItemRenderer {

    final PlaylistItemHandler handler;
    private final View anchorView;

    public PlaylistItemHolder(PlaylistItemHandler handler, View view) {
        this.handler = handler;
        // A ViewStub can inflate only once, so this runs once per row view; a second holder on the
        // same view would find no stub.
        this.anchorView = ((ViewStub) view.findViewById(R.id.contextual_menu_anchor_stub)).inflate();
    }

    @Override
    public final View render(int position, Object data) {
        Playlist playlist = (Playlist) data;
        // Recycled rows overwrite the tag, so the anchor always carries the playlist it is
        // currently attached for.
        anchorView.setTag(playlist);
        handler.menu.attachPlaylist(anchorView, playlist);
        return anchorView;
    }
}
