package com.ixnerex.youtube.core.async;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Video;

/**
 * Loads a feed's thumbnail: the feed request goes to the feed requester, and the default
 * thumbnail of the feed's first video is loaded through the image loader (a placeholder for an
 * empty feed). The callback gets the feed request and the Bitmap.
 */
public final class ImageRequestLoader implements Requester {

  private final Requester feedRequester;
  private final CachingImageLoader imageLoader;

  public ImageRequestLoader(Requester feedRequester, CachingImageLoader imageLoader) {
    this.feedRequester = feedRequester;
    this.imageLoader = imageLoader;
  }

  @Override
  public void request(final Object request, final RequestCallback callback) {
    feedRequester.request(request, new RequestCallback() {
      @Override
      public void onSuccess(Object feedRequest, Object response) {
        Page page = (Page) response;
        Uri thumbnailUri =
            page.entries.isEmpty() ? null : ((Video) page.entries.get(0)).defaultThumbnailUri;
        imageLoader.request(thumbnailUri, new RequestCallback() {
          @Override
          public void onSuccess(Object uri, Object bitmap) {
            callback.onSuccess(request, bitmap);
          }

          @Override
          public void onFailure(Object uri, Exception exception) {
            callback.onFailure(request, exception);
          }
        });
      }

      @Override
      public void onFailure(Object feedRequest, Exception exception) {
        callback.onFailure(request, exception);
      }
    });
  }
}
