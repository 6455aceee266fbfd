/*
 * Callback for removing a video from watch history. On success it drops that video from the
 * activity's adapter and shows a long confirmation toast. On failure it passes the exception to
 * the activity's error helper and leaves the list unchanged.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

final class WatchHistoryRemoveCallback implements RequestCallback {

  final WatchHistoryActivity activity;
  final Video video;

  WatchHistoryRemoveCallback(WatchHistoryActivity activity,
      Video video) {
    this.activity = activity;
    this.video = video;
  }

  @Override
  public final void onFailure(Object userAuth, Exception exception) {
    activity.errorHelper.showError(exception);
  }

  @Override
  public final void onSuccess(Object userAuth, Object serverResponse) {
    activity.videoAdapter.remove(video);
    Util.showToast(activity, R.string.remove_from_history_done,
        Toast.LENGTH_LONG);
  }
}
