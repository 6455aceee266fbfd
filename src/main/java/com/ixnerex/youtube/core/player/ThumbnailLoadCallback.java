package com.ixnerex.youtube.core.player;

import android.graphics.Bitmap;
import android.view.View;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Callback used to receive the Thumbnail from a response to an AsyncRequest.
 */
final class ThumbnailLoadCallback implements RequestCallback {

	final DefaultThumbnailOverlay overlay;
    private final String videoId;

    /**
     * Constructor
     *
     * @param overlay
     *            The owner of the callback.
     * @param videoId The ID of the video.
     */
    public ThumbnailLoadCallback(DefaultThumbnailOverlay overlay, String videoId) {
        this.overlay = overlay;
        // Required non-empty so the id check in onSuccess always compares against a real id.
        this.videoId = Preconditions.checkNotEmpty(videoId, "videoId cannot be null or empty");
    }

    /*
     * (non-Javadoc)
     * @see RequestCallback#onFailure(java.lang.Object, java.lang.Exception)
     */
    @Override
    public final void onFailure(Object request, Exception e) {
        // A failure leaves the overlay as it was.
        L.log("Error loading playerview thumbnail: " + e.getMessage());
    }

    /*
     * (non-Javadoc)
     * @see RequestCallback#onSuccess(java.lang.Object, java.lang.Object)
     */
    @Override
    public final void onSuccess(Object request, Object response) {
        Bitmap bitmap = (Bitmap) response;
        // Drops the bitmap when the overlay has no video or now shows a different one, so a late
        // response cannot paint a stale thumbnail.
        if ((overlay.video != null) &&
                videoId.equals(overlay.video.id)) {
        	overlay.setImageBitmap(bitmap);
        	overlay.setVisibility(View.VISIBLE);
        }
    }
}
