/*
 * Fans one render call out to several item renderers that share a row, then hands back the single
 * view they all draw into.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;

import java.util.List;

/**
 * A composition of {@link ItemRenderer}s that returns a single {@link View}.
 */
final class CompositeItemRenderer implements ItemRenderer {

    private final View view;
    private final List renderers;

    public CompositeItemRenderer(View view, List renderers) {
        this.view = view;
        this.renderers = renderers;
    }

    @Override
    public final View render(int position, Object data) {
        // Renderers run in list order and the views they return are ignored; every element must be
        // an ItemRenderer, or the loop throws ClassCastException.
        for (ItemRenderer renderer : (List<ItemRenderer>) renderers) {
            renderer.render(position, data);
        }
        return view;
    }
}
