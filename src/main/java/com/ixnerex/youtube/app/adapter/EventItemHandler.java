/*
 * Adapts event lists to an existing video renderer. Added events are reduced to their target
 * videos before being passed on, and each row gets an EventItemHolder that reads this handler's
 * resources and wrapped renderer.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

/**
 * A {@link Renderer} for {@link Event}s.
 */
@SuppressWarnings("unchecked")
public final class EventItemHandler extends AbstractVideoRenderer {

    /**
     * Read by EventItemHolder to load each row's action string and padding.
     */
    final Resources resources;
    /**
     * The wrapped video renderer; EventItemHolder builds its per-row target renderer from it.
     */
    final Renderer renderer;

    public EventItemHandler(Resources resources, Renderer videoRenderer) {
        this.resources = Preconditions.checkNotNull(resources, "resources cannot be null");
        this.renderer = Preconditions.checkNotNull(videoRenderer, "videoRendererFactory cannot "
                + "be null");
    }

    @Override
    public final void onItemsAdded(Iterable events) {
        List videos = new LinkedList();
        // An event with no target video adds a null entry, so the list passed on has one element
        // per event, in the same order.
        for (Event event : (Iterable<Event>) events) {
            videos.add(event.targetVideo);
        }
        renderer.onItemsAdded(videos);
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup parent) {
        return new EventItemHolder(this, view, parent);
    }
}
