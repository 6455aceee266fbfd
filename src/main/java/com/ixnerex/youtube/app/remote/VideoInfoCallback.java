/*
 * Second step of loading video details. On success it requests the high quality thumbnail and
 * hands the result to ThumbnailLoadCallback. On failure it clears now playing and cancels pending
 * work.
 */
package com.ixnerex.youtube.app.remote;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CancellableCallback;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;

final class VideoInfoCallback implements RequestCallback {
  final RemoteSessionManager session;
  private final ImageClient imageLoader;

  VideoInfoCallback(RemoteSessionManager session, ImageClient imageLoader) {
    this.session = session;
    this.imageLoader = imageLoader;
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    L.error("Error downloading video info", exception);
    session.resetNowPlaying();
    session.cancelPendingRequests();
  }

  @Override
  public void onSuccess(Object request, Object result) {
    Video video = (Video) result;
    // The thumbnail callback replaces the finished info callback as pendingCallback, so
    // cancelPendingRequests can still stop it.
    session.pendingCallback = CancellableCallback.wrap(new ThumbnailLoadCallback(session, video));
    imageLoader.requestImage(video.hqThumbnailUri, session.pendingCallback);
  }
}
