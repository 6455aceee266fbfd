package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * A renderer that knows how to lazily load and show thumbnail images for videos.
 */
public final class VideoThumbnailAdapter extends AbstractVideoRenderer
{
    /**
     * One renderer is shared by every holder this adapter creates.
     */
    final ThumbnailRendererFactory renderer;

    /**
     * Creates a new VideoThumbnailAdapter whose thumbnail loading depends on the current network
     * status.
     *
     * @param context the context to use.
     * @param loader the image loader to use for loading images.
     * @param networkStatus NetworkStatus instance for obtaining current network status.
     */
    public static VideoThumbnailAdapter create(Context context,
                                               ImageClient loader, NetworkStatus networkStatus)
    {
        // This variant passes a null size, so thumbnail loading depends on networkStatus.
        Preconditions.checkNotNull(networkStatus, "networkStatus cannot be null");
        return new VideoThumbnailAdapter(context, loader, networkStatus, null);
    }

    /**
     * Creates a new VideoThumbnailAdapter that uses a specific thumbnail size.
     *
     * @param context the context to use.
     * @param asyncImageLoader the image loader to use for loading images.
     * @param thumbnailSize the size of thumbnails to use.
     */
    public static VideoThumbnailAdapter create(Context context,
                                               ImageClient asyncImageLoader,
                                               ThumbnailRendererFactory.ThumbnailSize thumbnailSize)
    {
        // This variant passes a null networkStatus and uses a fixed size instead. Each factory
        // method makes exactly one of the two non-null.
        Preconditions.checkNotNull(thumbnailSize, "thumbnailSize cannot be null");
        return new VideoThumbnailAdapter(context, asyncImageLoader, null, thumbnailSize);
    }

    private VideoThumbnailAdapter(Context context, ImageClient loader,
                                  NetworkStatus networkStatus,
                                  ThumbnailRendererFactory.ThumbnailSize thumbnailSize)
    {
        // The adapter passes itself, so the renderer holds its owner.
        this.renderer = new VideoThumbnailRenderer(this, context, loader,
                networkStatus, thumbnailSize);
    }

    @Override
    public ItemRenderer createRenderer(View itemView,
                                           ViewGroup parent)
    {
        // Each holder takes its image holder from the shared renderer.
        return new VideoThumbnailViewHolder(this, itemView, parent);
    }
}
