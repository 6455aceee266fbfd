/*
 * Ends the now playing update once the thumbnail request finishes. Both outcomes show the
 * notification and pass the title to the playback listener: with a cropped picture on success,
 * without one on failure. Only success also reports the control state read from the session's
 * remote control.
 */
package com.ixnerex.youtube.app.remote;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;

/**
 * Callback invoked when the thumbnail is ready to be displayed.
 */
final class ThumbnailLoadCallback implements RequestCallback {
  final RemoteSessionManager session;
  /**
   * Loaded video; gives the notification id and the title shown.
   */
  private final Video video;

  ThumbnailLoadCallback(RemoteSessionManager session, Video video) {
    this.session = session;
    this.video = video;
  }

  // Show the notification and the now playing information without a thumbnail.
  @Override
  public void onFailure(Object request, Exception exception) {
    L.error("Error downloading thumbnail", exception);
    session.notifier.show(video.id, video.title, null);
    session.playbackListener.onNowPlayingChanged(video.title, null);
  }

  @Override
  public void onSuccess(Object request, Object result) {
    Bitmap bitmap = (Bitmap) result;
    // Crop a centered square from the thumbnail
    int size = Math.min(bitmap.getHeight() * 3 / 4, bitmap.getWidth());
    // Example: a 480x360 thumbnail gives size min(270, 480) = 270 and offsets (105, 45), so the
    // result is a 270x270 square from the middle.
    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
        (bitmap.getHeight() - size) / 2, size, size);
    session.notifier.show(video.id, video.title, bitmap);
    session.playbackListener.onNowPlayingChanged(video.title, bitmap);
    // Reads remoteControl at completion time, which must be non-null here.
    session.playbackListener.onControlsChanged(!TextUtils.isEmpty(session.remoteControl.getVideoId()),
        session.remoteControl.canGoNext(), session.remoteControl.canGoPrevious());
  }
}
