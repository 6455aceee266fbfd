/*
 * Creates WatchLaterItemHolders that share this handler's menu, so every video row's contextual
 * anchor is attached to the same WatchLaterMenu.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Displays a Watch Later item with a contextual menu anchor.
 */
public final class WatchLaterItemHandler extends AbstractVideoRenderer {

    /**
     * Checked non-null in the constructor; every holder calls it on each bind.
     */
    final WatchLaterMenu menu;

    public WatchLaterItemHandler(WatchLaterMenu contextualMenu) {
        this.menu = Preconditions.checkNotNull(contextualMenu, "contextualMenu cannot be null");
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup parent) {
        return new WatchLaterItemHolder(this, view);
    }
}
