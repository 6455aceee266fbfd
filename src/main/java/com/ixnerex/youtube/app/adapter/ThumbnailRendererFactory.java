package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.NetworkStatus;

/**
 * Loads an item's thumbnail into R.id.thumbnail, in a fixed size or, without one, in the size the
 * network allows: large (high quality) on a fast network, small (medium quality) otherwise. A
 * missing size falls back to the next smaller one, down to the default thumbnail.
 */
public abstract class ThumbnailRendererFactory extends AbstractImageRendererFactory {

  /** The thumbnail quality to load. */
  public enum ThumbnailSize {
    SMALL,
    LARGE
  }

  private final ImageClient imageLoader;
  private final NetworkStatus networkStatus;
  private final ThumbnailSize thumbnailSize;

  /**
   * Exactly one of networkStatus and thumbnailSize is given.
   */
  public ThumbnailRendererFactory(Context context, ImageClient imageLoader,
      NetworkStatus networkStatus, ThumbnailSize thumbnailSize) {
    super(context, R.id.thumbnail);
    this.imageLoader = imageLoader;
    this.networkStatus = networkStatus;
    this.thumbnailSize = thumbnailSize;
  }

  protected abstract Uri getDefaultThumbnailUri(Object item);

  protected abstract Uri getMqThumbnailUri(Object item);

  protected abstract Uri getHqThumbnailUri(Object item);

  @Override
  protected void loadImage(Object item, View view, RequestCallback callback) {
    ThumbnailSize size = thumbnailSize;
    if (size == null) {
      size = networkStatus.isFastNetwork() ? ThumbnailSize.LARGE : ThumbnailSize.SMALL;
    }
    Uri uri = size == ThumbnailSize.LARGE ? getHqThumbnailUri(item) : null;
    if (uri == null) {
      uri = getMqThumbnailUri(item);
    }
    if (uri == null) {
      uri = getDefaultThumbnailUri(item);
    }
    if (uri == null) {
      callback.onSuccess(null, null);
    } else {
      imageLoader.requestImage(uri, callback);
    }
  }
}
