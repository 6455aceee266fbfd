package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.ixnerex.youtube.core.loader.ImageClient;

/**
 * Thumbnails of playlist rows. A Playlist holds no thumbnail URI, so the rows show the
 * placeholder: every URI is null and nothing is loaded.
 */
final class PlaylistThumbnailRendererFactory extends ThumbnailRendererFactory {

  static PlaylistThumbnailRendererFactory create(Context context, ImageClient imageLoader,
      ThumbnailSize thumbnailSize) {
    return new PlaylistThumbnailRendererFactory(context, imageLoader, thumbnailSize);
  }

  private PlaylistThumbnailRendererFactory(Context context, ImageClient imageLoader,
      ThumbnailSize thumbnailSize) {
    super(context, imageLoader, null, thumbnailSize);
  }

  @Override
  protected Uri getDefaultThumbnailUri(Object item) {
    return null;
  }

  @Override
  protected Uri getMqThumbnailUri(Object item) {
    return null;
  }

  @Override
  protected Uri getHqThumbnailUri(Object item) {
    return null;
  }
}
