/*
 * Applies the decoration's four padding fields to the row view on every render, ignoring position
 * and item, so recycled rows always get the same padding back.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;

/**
 * An {@link ItemRenderer} for rendering paddings.
 */
final class PaddingItemHolder implements ItemRenderer {

    private final View itemView;

    final PaddingItemDecoration handler;

    public PaddingItemHolder(PaddingItemDecoration handler, View view) {
        this.handler = handler;
        this.itemView = view;
    }

    @Override
    public final View render(int position, Object item) {
        itemView.setPadding(handler.left, handler.top, handler.right, handler.bottom);
        return itemView;
    }
}
