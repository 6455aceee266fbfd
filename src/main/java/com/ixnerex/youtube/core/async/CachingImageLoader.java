package com.ixnerex.youtube.core.async;

import android.net.Uri;

import com.ixnerex.youtube.app.ui.PlaceholderFactory;
import com.ixnerex.youtube.core.loader.ImageClient;

/**
 * A Requester from image Uri to Bitmap over the (caching) image loader; a null Uri, an image that
 * does not exist, is answered with a placeholder.
 */
public final class CachingImageLoader implements Requester {

  private final ImageClient imageLoader;
  private final PlaceholderFactory placeholderFactory;

  public CachingImageLoader(ImageClient imageLoader, PlaceholderFactory placeholderFactory) {
    this.imageLoader = imageLoader;
    this.placeholderFactory = placeholderFactory;
  }

  @Override
  public void request(Object uri, RequestCallback callback) {
    if (uri == null) {
      callback.onSuccess(null, placeholderFactory.createPlaceholder());
    } else {
      imageLoader.requestImage((Uri) uri, callback);
    }
  }
}
