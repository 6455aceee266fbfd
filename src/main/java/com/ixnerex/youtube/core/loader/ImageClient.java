package com.ixnerex.youtube.core.loader;

import android.net.Uri;

import com.ixnerex.youtube.core.async.RequestCallback;

/**
 * Loads images by Uri; each callback gets the Uri and a Bitmap. requestImage gives the image at
 * full size, the others scale it for their use.
 */
public interface ImageClient {

  void requestImage(Uri uri, RequestCallback callback);

  void requestSquareImage(Uri uri, RequestCallback callback);

  void requestWideImage(Uri uri, RequestCallback callback);

  void requestThumbnail(Uri uri, RequestCallback callback);
}
