/*
 * Holds the state shared by live event rows: the context, a thumbnail renderer built from the
 * given data and image clients, and a map from video id to the thumbnail Uri that last loaded.
 * Each LiveEventHolder reads these through its handler reference.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventItemHandler extends AbstractVideoRenderer {

    /**
     * Also passed to DateFormatter.formatLiveEventTime by each row to build its detail text.
     */
    final Context context;
    private final Resources resources;

    final LiveEventThumbnailRenderer thumbnailRenderer;
    /**
     * Keyed by video id and written by ThumbnailLoadCallback and ProfileLoadCallback.
     * LiveEventThumbnailRenderer reads it, so a later load of the same video goes straight to the
     * remembered Uri.
     */
    final Map thumbnailUris;

    public LiveEventItemHandler(Context context, GDataClient gdataClient, ImageClient imageClient) {
        this.context = Preconditions.checkNotNull(context, "context can't be null");
        this.resources = context.getResources();

        // Checked here so a null client fails at construction instead of during a row's first
        // thumbnail load.
        Preconditions.checkNotNull(gdataClient, "gdataClient can't be null");
        Preconditions.checkNotNull(imageClient, "imageClient can't be null");

        thumbnailRenderer = new LiveEventThumbnailRenderer(this, context, gdataClient,
                imageClient);
        thumbnailUris = new HashMap();
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup parent) {
        return new LiveEventHolder(this, view, parent);
    }
}
