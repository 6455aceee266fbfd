/*
 * Handles the download of a live event's own video thumbnail. On success the bitmap is stored in
 * the loader's adapter under the event's URI. On failure the event goes back to the loader, which
 * tries the owner's profile picture instead.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.LiveEvent;

final class EventThumbnailCallback implements RequestCallback {
    final LiveEventLoader loader;
    private final LiveEvent event;

    public EventThumbnailCallback(final LiveEventLoader loader, final LiveEvent event) {
        this.loader = loader;
        this.event = event;
    }

    @Override
    public final void onFailure(final Object request, final Exception ex) {
        this.loader.queueEvent(this.event);
    }

    @Override
    public final void onSuccess(final Object request, final Object result) {
        final Bitmap bitmap = (Bitmap)result;
        this.loader.itemCache.setThumbnail(this.event.selfUri, bitmap);
    }
}
