/*
 * Receives video info requested for the bar. If the video is still the one the remote plays, it
 * requests the default thumbnail through VideoThumbnailCallback. Failures are only logged, so the
 * bar keeps whatever it showed.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;

final class VideoInfoCallback implements RequestCallback {
    private final ImageClient imageLoader;
    final RemoteControlBar bar;

    VideoInfoCallback(final RemoteControlBar bar, final ImageClient imageLoader) {
        this.bar = bar;
        this.imageLoader = imageLoader;
    }

    @Override
    public final void onFailure(final Object request, final Exception ex) {
        L.error("Error downloading video info", ex);
    }

    @Override
    public final void onSuccess(final Object request, final Object result) {
        final Video video = (Video)result;
        // Drops answers for a video the bar has since moved away from.
        if (video.id.equals(this.bar.currentVideoId)) {
            this.imageLoader.requestImage(video.defaultThumbnailUri, CallbackWrapper.wrap(this.bar.activity, new VideoThumbnailCallback(this, video)));
        }
    }
}
