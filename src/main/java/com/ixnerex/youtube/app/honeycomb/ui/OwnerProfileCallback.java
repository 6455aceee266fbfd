/*
 * First step of the owner fallback: receives the owner's profile. If the profile has a thumbnail
 * URI, the batch of waiting events moves from the loader's pending profile map to a new
 * OwnerThumbnailCallback in the pending thumbnail map, and the image request starts. A failed
 * request or a profile without a thumbnail marks every event in the batch as failed and removes
 * the owner from the profile map.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.model.UserProfile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class OwnerProfileCallback implements RequestCallback {
    public final String owner;
    /**
     * Events waiting on this owner. LiveEventLoader.queueEvent keeps adding to this set while this
     * callback is in the pending profile map.
     */
    public final Set events;
    final LiveEventLoader loader;

    public OwnerProfileCallback(final LiveEventLoader loader, final String owner, final LiveEvent liveEvent) {
        this.loader = loader;
        this.owner = owner;
        (this.events = new HashSet()).add(liveEvent);
    }

    private void failEvents() {
        this.loader.pendingProfileRequests.remove(this.owner);
        final Iterator<LiveEvent> iterator = this.events.iterator();
        while (iterator.hasNext()) {
            this.loader.itemCache.markThumbnailFailed(iterator.next().selfUri);
        }
    }

    @Override
    public final void onFailure(final Object request, final Exception ex) {
        this.failEvents();
    }

    @Override
    public final void onSuccess(final Object request, final Object result) {
        final UserProfile userProfile = (UserProfile)result;
        if (userProfile.thumbnailUri == null) {
            this.failEvents();
            return;
        }
        // The same set object is handed on, so events queued later by the thumbnail path join this
        // batch.
        this.loader.pendingProfileRequests.remove(this.owner);
        final OwnerThumbnailCallback ownerThumbnailCallback = new OwnerThumbnailCallback(this.loader, this.owner, this.events);
        this.loader.pendingThumbnailRequests.put(this.owner, ownerThumbnailCallback);
        this.loader.imageClient.requestImage(userProfile.thumbnailUri, CallbackWrapper.wrap(this.loader.activity, ownerThumbnailCallback));
    }
}
