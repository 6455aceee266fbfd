/*
 * Second step of the owner fallback: receives the owner's profile image and applies it to every
 * event in the batch, or marks them all failed. Both outcomes first remove the owner from the
 * loader's pending thumbnail map, so a later event by the same owner starts a new profile lookup.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.LiveEvent;

import java.util.Iterator;
import java.util.Set;

final class OwnerThumbnailCallback implements RequestCallback {
    /**
     * Shared with the profile callback that created this one. queueEvent keeps adding to it while
     * this request is pending.
     */
    public final Set events;
    final LiveEventLoader loader;
    private final String owner;
    
    public OwnerThumbnailCallback(final LiveEventLoader loader, final String owner, final Set events) {
        this.loader = loader;
        this.owner = owner;
        this.events = events;
    }
    
    @Override
    public final void onFailure(final Object request, final Exception ex) {
        this.loader.pendingThumbnailRequests.remove(this.owner);
        final Iterator<LiveEvent> iterator = this.events.iterator();
        while (iterator.hasNext()) {
            this.loader.itemCache.markThumbnailFailed(iterator.next().selfUri);
        }
    }
    
    @Override
    public final void onSuccess(final Object request, final Object result) {
        final Bitmap bitmap = (Bitmap)result;
        this.loader.pendingThumbnailRequests.remove(this.owner);
        final Iterator<LiveEvent> iterator = this.events.iterator();
        while (iterator.hasNext()) {
            this.loader.itemCache.setThumbnail(iterator.next().selfUri, bitmap);
        }
    }
}
