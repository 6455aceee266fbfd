/*
 * Supplies account-row thumbnail URIs to ThumbnailRendererFactory, which picks among them by size.
 * Each URI comes from the row's first video in the layer's firstVideos map. A row with no stored
 * video yields null for all three, so the base class reports success with no image.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.net.Uri;

import com.ixnerex.youtube.app.adapter.ThumbnailRendererFactory;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;

/**
 * The thumbnail of an account row: that of the first video of the row's list. A row whose list
 * has no video loaded shows the placeholder.
 */
final class AccountThumbnailRendererFactory extends ThumbnailRendererFactory {

  final AccountLayerAdapter owner;
  private final AccountLayer layer;

  AccountThumbnailRendererFactory(AccountLayerAdapter owner, Context context,
      ImageClient imageLoader, NetworkStatus networkStatus, ThumbnailSize thumbnailSize,
      AccountLayer layer) {
    super(context, imageLoader, networkStatus, thumbnailSize);
    this.owner = owner;
    this.layer = layer;
  }

  private Video firstVideo(Object item) {
    // The item is the AccountLayerItem key, and the EnumMap returns null for a row whose feed has
    // not loaded.
    return layer.firstVideos.get(item);
  }

  @Override
  protected Uri getDefaultThumbnailUri(Object item) {
    Video video = firstVideo(item);
    return video == null ? null : video.defaultThumbnailUri;
  }

  @Override
  protected Uri getMqThumbnailUri(Object item) {
    Video video = firstVideo(item);
    return video == null ? null : video.mqThumbnailUri;
  }

  @Override
  protected Uri getHqThumbnailUri(Object item) {
    Video video = firstVideo(item);
    return video == null ? null : video.hqThumbnailUri;
  }
}
