/*
 * Applies a loaded thumbnail and the video's title to the bar and swaps the connected-to text for
 * the play controls. It reaches the bar through the VideoInfoCallback that made the request.
 * Failures are only logged, so the title also stays unset.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;

final class VideoThumbnailCallback implements RequestCallback {
    final VideoInfoCallback callback;
    final Video video;

    VideoThumbnailCallback(final VideoInfoCallback callback, final Video video) {
        this.callback = callback;
        this.video = video;
    }

    @Override
    public final void onFailure(final Object request, final Exception ex) {
        L.error("Error downloading thumbnail", ex);
    }

    @Override
    public final void onSuccess(final Object request, final Object result) {
        final Bitmap bitmap = (Bitmap)result;
        // Rechecks the id, since the remote may have changed videos while the image loaded.
        if (this.video.id.equals(this.callback.bar.currentVideoId)) {
            this.callback.bar.thumbnailView.setImageBitmap(bitmap);
            this.callback.bar.titleView.setText(this.video.title);
            this.callback.bar.playControls.setVisibility(View.VISIBLE);
            this.callback.bar.connectedInfo.setVisibility(View.GONE);
        }
    }
}
