package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.loader.ImageClient;

/**
 * Renders an artist's tracks, items being Pairs of MusicVideo and Video: track name and duration
 * from the first, thumbnail, channel and views from the second.
 */
public final class ArtistTrackAdapter extends AbstractVideoRenderer {

  final Resources resources;
  final Renderer renderer;

  public ArtistTrackAdapter(Activity activity, ImageClient imageLoader) {
    resources = activity.getResources();
    renderer = new AdapterChain()
        .add(VideoThumbnailAdapter.create(activity, imageLoader,
            ThumbnailRendererFactory.ThumbnailSize.SMALL))
        .add(new AbstractVideoRenderer() {
          @Override
          public ItemRenderer createRenderer(View view, ViewGroup parent) {
            return new VideoChannelViewHolder(ArtistTrackAdapter.this, view);
          }
        });
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    return new MusicPairItemRenderer(this, view, parent);
  }
}
