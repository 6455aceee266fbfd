/*
 * Combines the image holder created by the adapter's VideoThumbnailRenderer with an optional
 * gradient and an unplayable overlay. Each render hides the gradient, and onLoaded shows it again
 * once the image holder reports a finished load. The overlay is inflated from a stub the first
 * time an unplayable video is rendered.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.model.Video.State;

final class VideoThumbnailViewHolder implements ItemRenderer, LoadCompleteListener
{
    final VideoThumbnailAdapter factory;
    private final View itemView;
    private final AnimatedImageViewHolder imageHolder;
    private final ImageView gradient;
    private ImageView unplayableOverlay;

    public VideoThumbnailViewHolder(VideoThumbnailAdapter factory, View itemView, ViewGroup parent)
    {
        this.factory = factory;
        this.itemView = itemView;
        // The cast requires the adapter's renderer to create AnimatedImageViewHolder instances.
        this.imageHolder = (AnimatedImageViewHolder) factory.renderer
                .createRenderer(itemView, parent);
        this.unplayableOverlay = (ImageView) itemView
                .findViewById(R.id.unplayable_overlay);
        this.gradient = (ImageView) itemView.findViewById(R.id.gradient);
        if (gradient != null)
        {
            // The listener is registered only when a gradient exists. onLoaded relies on this,
            // since it uses gradient without a null check.
            imageHolder.setReadyListener(this);
        }
    }

    @Override
    public View render(int position, Object data)
    {
        Video video = (Video) data;
        if (gradient != null)
        {
            // The gradient is hidden before each load so a recycled row shows none until the new
            // image reports ready.
            gradient.setVisibility(View.GONE);
        }
        imageHolder.render(position, video);
        if (video.state == State.PLAYABLE
                || (video.state == State.PROCESSING && video.isLive()))
        {
            if (unplayableOverlay != null)
            {
                unplayableOverlay.setVisibility(View.GONE);
            }
        }
        else
        {
            if (unplayableOverlay == null)
            {
                // Inflate the overlay stub the first time it is needed.
                ViewStub stub = (ViewStub) itemView
                        .findViewById(R.id.unplayable_overlay_stub);
                // The overlay reference is kept because the stub cannot be found under its id once
                // it has been inflated.
                unplayableOverlay = (ImageView) stub.inflate();
            }
            unplayableOverlay.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    @Override
    public void onLoaded()
    {
        gradient.setVisibility(View.VISIBLE);
    }
}
