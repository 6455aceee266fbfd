/*
 * Adapts ThumbnailRendererFactory to Video items by supplying their default, medium and high
 * quality thumbnail uris. It also skips the normal image load for videos that cannot be played.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.model.Video.State;
import com.ixnerex.youtube.core.utils.NetworkStatus;

/**
 * The owner field links this renderer back to the adapter that created it.
 */
final class VideoThumbnailRenderer extends ThumbnailRendererFactory
{

    final VideoThumbnailAdapter owner;

    VideoThumbnailRenderer(VideoThumbnailAdapter owner,
                           Context context,
                           ImageClient asyncImageLoader,
                           NetworkStatus networkStatus,
                           ThumbnailSize thumbnailSize)
    {
        super(context, asyncImageLoader, networkStatus, thumbnailSize);
        this.owner = owner;
    }

    @Override
    protected Uri getDefaultThumbnailUri(Object data)
    {
        return ((Video) data).defaultThumbnailUri;
    }

    @Override
    protected void loadImage(Object data, View view, RequestCallback callback)
    {
        Video video = (Video) data;
        // The playability test matches the item views. For example, a PROCESSING video that is not
        // live falls to the else branch.
        if (video.state == State.PLAYABLE
                || (video.state == State.PROCESSING && video.isLive()))
        {
            // If playable, load the thumbnail as usual
            super.loadImage(video, view, callback);
        }
        else
        {
            // If not playable, skip fetching and hand back the medium or default thumbnail uri.
            Uri uri = video.mqThumbnailUri != null ? video.mqThumbnailUri
                    : video.defaultThumbnailUri;
            // No image is fetched here. The callback gets an immediate success whose request id is
            // the medium thumbnail uri, or the default one when the medium uri is null, and whose
            // data is null.
            callback.onSuccess(uri, null);
        }
    }

    @Override
    protected Uri getHqThumbnailUri(Object data)
    {
        return ((Video) data).hqThumbnailUri;
    }

    @Override
    protected Uri getMqThumbnailUri(Object data)
    {
        return ((Video) data).mqThumbnailUri;
    }
}
