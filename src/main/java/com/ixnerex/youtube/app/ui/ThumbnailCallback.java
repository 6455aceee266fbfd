/*
 * Delivers a downloaded thumbnail to the owning VideoListLoader's adapter, keyed by the image URI
 * that was requested; failures are only logged.
 */
package com.ixnerex.youtube.app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;

final class ThumbnailCallback implements RequestCallback {

    final VideoListLoader owner;

    ThumbnailCallback(VideoListLoader loader) {
        owner = loader;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        L.error("Error retrieving thumbnail ", exception);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        // The request object is the Uri that was asked for.
        owner.adapter.setThumbnail((Uri) request, (Bitmap) response);
    }
}
