/*
 * Passes each playlist thumbnail result to the grid's adapter, keyed by the request's URI.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.graphics.Bitmap;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;

final class PlaylistThumbnailCallback implements RequestCallback {

    final PlaylistGridAdapter owner;

    PlaylistThumbnailCallback(PlaylistGridAdapter loader) {
        owner = loader;
    }

    @Override
    public final void onFailure(Object requestObject, Exception exception) {
        GDataRequest request = (GDataRequest) requestObject;
        owner.adapter.setThumbnail(request.uri, null);
    }

    @Override
    public final void onSuccess(Object requestObject, Object thumbnailObject) {
        GDataRequest request = (GDataRequest) requestObject;
        Bitmap bitmap = (Bitmap) thumbnailObject;
        owner.adapter.setThumbnail(request.uri, bitmap);
    }
}
