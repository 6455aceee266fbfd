/*
 * Creates a ChannelItemRenderer for each channel row view. It also holds what those rows share:
 * the context, the GData and image clients, and a Handler on the main looper. Rows wrap their
 * request callbacks with that handler.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;

/**
 * Itemrenderer factory for channels.
 */
public final class ChannelRendererFactory extends AbstractVideoRenderer {

    final Context appContext;
    final GDataClient gdataClient;
    final ImageClient imageClient;
    final Handler mainHandler;

    ChannelRendererFactory(Context context, GDataClient gDataClient, ImageClient imageLoader) {
        this.appContext = Preconditions.checkNotNull(context, "context can't be null");
        this.gdataClient = Preconditions.checkNotNull(gDataClient, "gdataClient can't be null");
        this.imageClient = Preconditions.checkNotNull(imageLoader, "imageClient can't be null");
        // A Handler built on the main looper runs whatever is posted to it on the UI thread, where
        // row views can be changed.
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup container) {
        return new ChannelItemRenderer(this, view);
    }

}
