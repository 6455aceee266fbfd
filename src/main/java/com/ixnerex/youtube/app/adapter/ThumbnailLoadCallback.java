/*
 * Wraps an image request for a live event's thumbnail. On success, the Uri that loaded is
 * remembered in the handler's map under the video id, and the bitmap is passed to the wrapped
 * callback. On failure, it falls back to requesting the video owner's profile through a
 * ProfileLoadCallback.
 */
package com.ixnerex.youtube.app.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.LiveEvent;

/**
 * Caches the Uri used by the successful call to loadImage
 */
final class ThumbnailLoadCallback implements RequestCallback {

    private final LiveEvent event;
    private final GDataClient gdataClient;
    private final ImageClient imageLoader;
    private final RequestCallback callback;

    final LiveEventItemHandler handler;

    public ThumbnailLoadCallback(LiveEventItemHandler handler, LiveEvent event,
            GDataClient gdataClient, ImageClient imageLoader, RequestCallback callback) {
        this.handler = handler;
        this.event = event;
        this.gdataClient = gdataClient;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    /**
     * The fallback reuses the same wrapped callback, so the caller receives either the thumbnail
     * or the profile picture through one path.
     */
    @Override
    public final void onFailure(Object requestKey, Exception exception) {
        // if loading the image failed, attempt to load the profile
        gdataClient.requestUserProfile(event.video.ownerUri,
                new ProfileLoadCallback(handler, event, imageLoader, callback));
    }

    @Override
    public final void onSuccess(Object responseKey, Object response) {
        // The response key is the requested Uri, so the map records the exact Uri that succeeded.
        Uri uri = (Uri) responseKey;
        Bitmap bitmap = (Bitmap) response;
        handler.thumbnailUris.put(event.video.id, uri);
        callback.onSuccess(uri, bitmap);
    }
}
