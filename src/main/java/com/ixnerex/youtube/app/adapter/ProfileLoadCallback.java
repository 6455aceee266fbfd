/*
 * Handles a user profile response for a live event whose video thumbnail was missing or failed to
 * load. The profile's thumbnail Uri is remembered for the video, then requested as the image, with
 * the result going to the original callback.
 */
package com.ixnerex.youtube.app.adapter;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Caches the thumbnail Uri from a {@link UserProfile} load.
 */
final class ProfileLoadCallback implements RequestCallback {

    final LiveEventItemHandler handler;
    private final LiveEvent event;
    private final ImageClient imageLoader;
    private final RequestCallback callback;

    public ProfileLoadCallback(LiveEventItemHandler handler, LiveEvent event,
            ImageClient imageLoader, RequestCallback callback) {
        this.handler = handler;
        this.event = event;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object responseKey, Object response) {
        // if loading the profiles succeeds, load the user's profile thumbnail instead
        UserProfile userProfile = (UserProfile) response;
        // Stored before the image request, so later renders of this video use the profile picture
        // directly, even while this load is pending.
        handler.thumbnailUris.put(event.video.id, userProfile.thumbnailUri);
        imageLoader.requestImage(userProfile.thumbnailUri, callback);
    }

    @Override
    public final void onFailure(Object requestKey, Exception exception) {
    }
}
