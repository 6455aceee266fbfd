/*
 * Callback for removing a video from watch later. On success it drops the video from the
 * activity's adapter, shows a long confirmation toast and starts prefetching if it is enabled. On
 * failure it reports the exception through the activity's error helper.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.prefetch.PrefetchService;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

final class WatchLaterRemoveCallback implements RequestCallback {

  final WatchLaterActivity activity;
  final Video video;

  WatchLaterRemoveCallback(WatchLaterActivity activity,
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
    Util.showToast(activity, R.string.remove_watch_later_done,
        Toast.LENGTH_LONG);

    // Prefetching runs again once the list has shrunk.
    PrefetchService.startIfEnabled(activity);
  }
}
