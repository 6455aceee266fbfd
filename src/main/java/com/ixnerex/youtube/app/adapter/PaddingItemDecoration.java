/*
 * Row decoration that gives each row the padding stored in its fields; each PaddingItemHolder it
 * creates reads those fields from this instance on every render.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link Renderer} for rendering paddings.
 */
public final class PaddingItemDecoration extends AbstractVideoRenderer {

    /**
     * Pixel values, passed straight to View.setPadding.
     */
    final int left;
    final int top;
    final int right;
    final int bottom;

    public PaddingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = 0;
        this.right = right;
        this.bottom = 0;
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup parent) {
        return new PaddingItemHolder(this, view);
    }
}
