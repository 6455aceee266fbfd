/*
 * Picks and loads the thumbnail for a live event row. A Uri remembered in the handler's map wins;
 * otherwise the medium quality thumbnail is used, then the default one. Loading happens only for
 * playable videos or live videos still processing, and the callback chain writes the Uri that
 * worked back into the map.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

final class LiveEventThumbnailRenderer extends AbstractImageRendererFactory {

    private final GDataClient gdataClient;
    private final ImageClient imageLoader;

    final LiveEventItemHandler handler;

    LiveEventThumbnailRenderer(LiveEventItemHandler handler, Context context,
            GDataClient gdataClient, ImageClient imageLoader) {
        // The image view is looked up in each row by the thumbnail id.
        super(context, R.id.thumbnail);
        this.handler = handler;
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.imageLoader = Preconditions.checkNotNull(imageLoader, "imageClient cannot be null");
    }

    @Override
    protected final void loadImage(Object entry, View imageView,
            RequestCallback callback) {
        LiveEvent event = (LiveEvent) entry;
        // A remembered Uri may be a profile picture from an earlier fallback, so it takes
        // precedence over the video's own thumbnails.
        Uri thumbnailUri = (Uri) handler.thumbnailUris.get(event.video.id);
        if (thumbnailUri == null) {
            if (event.video.mqThumbnailUri != null) {
                // try loading the medium quality thumbnail
                thumbnailUri = event.video.mqThumbnailUri;
            } else {
                // or load the default if the medium is not found
                thumbnailUri = event.video.defaultThumbnailUri;
            }
        }
        // A processing video qualifies only if it is live; every other state skips loading.
        if (event.video.state == Video.State.PLAYABLE ||
                (event.video.state == Video.State.PROCESSING && event.video.isLive())) {
            // With a Uri, the image client is asked first, and ThumbnailLoadCallback turns a
            // failure into a profile lookup. With no Uri at all, the profile is requested
            // directly. Videos that don't qualify report success with the chosen Uri, possibly
            // null, and no bitmap.
            if (thumbnailUri != null) {
                // try loading the thumbnail
                imageLoader.requestImage(thumbnailUri,
                        new ThumbnailLoadCallback(handler, event, gdataClient, imageLoader,
                                callback));
            } else {
                // try loading the profile
                gdataClient.requestUserProfile(event.video.ownerUri,
                        new ProfileLoadCallback(handler, event, imageLoader, callback));
            }
        } else {
            // no attempt to load the thumbnail nor the profile
            callback.onSuccess(thumbnailUri, null);
        }
    }
}
