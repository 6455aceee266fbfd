/*
 * Creates PlaylistItemHolders that share this handler's menu, so every row's contextual menu
 * anchor binds its playlist to one WatchLaterMenu.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Displays a playlist item with a contextual menu anchor.
 */
public final class PlaylistItemHandler extends AbstractVideoRenderer {

    /**
     * Null is rejected at construction, so holders call it without checks.
     */
    final WatchLaterMenu menu;

    public PlaylistItemHandler(WatchLaterMenu contextualMenu) {
        this.menu = Preconditions.checkNotNull(contextualMenu, "contextualMenu cannot be null");
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup parent) {
        return new PlaylistItemHolder(this, view);
    }
}
