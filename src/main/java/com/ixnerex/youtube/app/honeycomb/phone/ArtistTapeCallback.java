/*
 * Request callback that turns a loaded artist bundle into a list of video ids for the watch
 * activity. On success it either starts playback or, for an empty tape, shows a generic error and
 * finishes the activity. On failure it reports the exception's message and does not call finish
 * itself.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.ArtistBundle;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects the video ids of an artist tape and passes them to WatchActivity.startPlayback.
 */
final class ArtistTapeCallback
    implements RequestCallback {

  final WatchActivity activity;
  private final UserAuth auth;

  @Override
  public final void onFailure(Object userAuth, Exception exception) {
    // The message for the exception is shown as the activity's error.
    WatchActivity.showError(this.activity,
        this.activity.notifier.getErrorMessage(exception));
  }

  @Override
  public final void onSuccess(Object userAuth, Object result) {
    ArtistBundle artistBundle = (ArtistBundle) result;
    // An empty tape leaves nothing to play, so the activity is closed instead of being started
    // with an empty list.
    if (artistBundle.artistTape.isEmpty()) {
      L.debug("empty artist tape");
      this.activity.notifier.showError(R.string.error_generic);
      this.activity.finish();
    } else {
      List<String> videoIdList = new LinkedList<String>();

      // Ids are added in the tape's iteration order.
      for (MusicVideo musicVideo : artistBundle.artistTape) {
        videoIdList.add(musicVideo.videoId);
      }

      WatchActivity.startPlayback(this.activity, this.auth, null,
          videoIdList, null, 0);
    }
  }

  public ArtistTapeCallback(WatchActivity activity, UserAuth auth) {
    this.activity = activity;
    this.auth = auth;
  }
}
