/*
 * Binds a video row's contextual menu anchor, inflated once from its stub, to the shared Watch
 * Later menu. Render and bind do the same work, and setVisible shows or hides the anchor without
 * detaching the video.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewStub;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;

public final class WatchLaterItemHolder implements ItemRenderer {

    final WatchLaterItemHandler handler;
    private final View anchorView;

    public WatchLaterItemHolder(WatchLaterItemHandler handler, View view) {
        this.handler = handler;
        // A ViewStub inflates only once, so there can be just one holder per row view.
        this.anchorView = ((ViewStub) view.findViewById(R.id.contextual_menu_anchor_stub)).inflate();
    }

    @Override
    public final View render(int position, Object data) {
        return bind((Video) data);
    }

    public final View bind(Video video) {
        handler.menu.attachVideo(anchorView, video);
        return anchorView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden anchor takes no layout space.
     */
    public final void setVisible(boolean visible) {
        anchorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
