package com.ixnerex.youtube.core.player;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;

/**
 * Used to receive the watermark Bitmap.
 */
final class WatermarkLoadCallback implements RequestCallback {

    /**
     * The owning player; onSuccess hands the bitmap to its overlay, so the overlay must exist
     * before the load completes.
     */
    final DefaultPlayer owner;
    private final Uri uri;

    /**
     * Constructor
     *
     * @param owner
     *            The owning player.
     * @param uri
     *            The watermark URI.
     */
    public WatermarkLoadCallback(DefaultPlayer owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    /*
     * (non-Javadoc)
     * @see RequestCallback#onFailure(java.lang.Object, java.lang.Exception)
     */
    @Override
    public final void onFailure(Object request, Exception e) {
        // The request is cast to Uri, so this callback must only serve Uri requests; any other
        // type throws ClassCastException here.
        Uri uri = (Uri) request;
        L.error("Couldn't retrieve watermark from [uri=" + uri + "]", e);
    }

    /*
     * (non-Javadoc)
     * @see RequestCallback#onSuccess(java.lang.Object, java.lang.Object)
     */
    @Override
    public final void onSuccess(Object request, Object response) {
        // The response must be a Bitmap, and the link uri comes from the constructor, not from the
        // request.
        Bitmap bitmap = (Bitmap) response;
        owner.overlay.setWatermark(bitmap, uri);
    }
}
