/*
 * Loads live events into a grid, opens the watch screen for a tapped event and fetches a thumbnail
 * for each loaded event. Each event first tries its video's own thumbnail through
 * EventThumbnailCallback. If that URI is absent or the download fails, queueEvent falls back to
 * the owner's profile picture, which OwnerProfileCallback and then OwnerThumbnailCallback fetch in
 * two steps. The two pending maps are keyed by owner, so events with the same owner wait on one
 * request. Each callback removes its map entry when it finishes.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class LiveEventLoader
extends CommentsLoader
implements AdapterView.OnItemClickListener {
    private final Analytics analytics;
    private final Navigator navigation;
    private final Analytics.VideoCategory logCategory;
    private final GDataClient gDataClient;
    private final Referrer referrer;
    final LiveEventAdapter itemCache;
    final ImageClient imageClient;
    /**
     * Owner name to the profile request in flight for it. An owner stays here until its profile
     * arrives or the request fails.
     */
    final Map pendingProfileRequests;
    /**
     * Owner name to the profile-image request in flight. An owner moves here from the profile map
     * once its profile turns out to have a thumbnail URI.
     */
    final Map pendingThumbnailRequests;
    
    public LiveEventLoader(final Activity activity, final Navigator navigation, final GridContainer grid, final LiveEventAdapter itemCache, final GDataClient gDataClient, final ErrorHelper errorHelper, final ImageClient imageClient, final Analytics analytics, final Analytics.VideoCategory videoCategory, final Referrer referrer) {
        super(activity, grid, itemCache, gDataClient.getLiveEventsRequester(), errorHelper);
        this.navigation = Preconditions.checkNotNull(navigation, "navigation may not be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
        this.itemCache = itemCache;
        this.gDataClient = Preconditions.checkNotNull(gDataClient, "gdataClient may not be null");
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient may not be null");
        // Registers this loader as the grid's click handler, so onItemClick below serves every
        // tap.
        grid.setOnItemClickListener(this);
        this.logCategory = Preconditions.checkNotNull(videoCategory, "logCategory may not be null");
        this.referrer = Preconditions.checkNotNull(referrer, "referrer may not be null");
        this.pendingProfileRequests = new HashMap();
        this.pendingThumbnailRequests = new HashMap();
    }
    
    @Override
    public boolean accepts(final Object item) {
        // Items that are not LiveEvent throw ClassCastException here. Only playable events are
        // accepted.
        return this.isPlayable((LiveEvent)item);
    }
    
    public boolean isPlayable(final LiveEvent liveEvent) {
        return liveEvent.isPlayable();
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final LiveEvent liveEvent = (LiveEvent)adapterView.getAdapter().getItem(position);
        // Null items are ignored. The position is also what the analytics click records.
        if (liveEvent != null) {
            this.analytics.trackVideoClick(this.logCategory, position);
            this.navigation.watchVideo(liveEvent.video.id, false, this.referrer);
        }
    }
    
    @Override
    protected final void onEntriesLoaded(final GDataRequest gDataRequest, final List list) {
        for (final LiveEvent liveEvent : (List<LiveEvent>)list) {
            // Every event is marked pending before its request starts. Each path through the
            // callbacks later ends in setThumbnail or markThumbnailFailed for it.
            this.itemCache.markThumbnailPending(liveEvent.selfUri);
            if (liveEvent.video.defaultThumbnailUri == null) {
                this.queueEvent(liveEvent);
            }
            else {
                this.imageClient.requestImage(liveEvent.video.defaultThumbnailUri, CallbackWrapper.wrap(this.activity, new EventThumbnailCallback(this, liveEvent)));
            }
        }
    }
    
    // Falls back to the owner's profile thumbnail, batching events by owner while a request is pending.
    final void queueEvent(final LiveEvent liveEvent) {
        final String owner = liveEvent.video.owner;
        // Order matters: if an image request for this owner is already in flight, the event joins
        // it directly and no second profile lookup is made.
        final OwnerThumbnailCallback ownerThumbnailCallback = (OwnerThumbnailCallback)this.pendingThumbnailRequests.get(owner);
        if (ownerThumbnailCallback != null) {
            ownerThumbnailCallback.events.add(liveEvent);
            return;
        }
        final OwnerProfileCallback ownerProfileCallback = (OwnerProfileCallback)this.pendingProfileRequests.get(owner);
        // The first event for an owner starts the profile request, and later events by that owner
        // join its set until it completes. Example: three events by one owner with no video
        // thumbnail give one profile request carrying all three.
        if (ownerProfileCallback == null) {
            final OwnerProfileCallback newProfileCallback = new OwnerProfileCallback(this, owner, liveEvent);
            this.pendingProfileRequests.put(owner, newProfileCallback);
            this.gDataClient.requestUserProfile(owner, CallbackWrapper.wrap(this.activity, newProfileCallback));
            return;
        }
        ownerProfileCallback.events.add(liveEvent);
    }
}
