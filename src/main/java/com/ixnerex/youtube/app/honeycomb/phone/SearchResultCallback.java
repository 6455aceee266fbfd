/*
 * Request callback that turns a search result page into a list of video ids for the watch
 * activity, in the same way as the artist tape callback. An empty page shows a generic error and
 * finishes the activity. On failure it reports the exception's message.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects the video ids of a search result page and passes them to WatchActivity.startPlayback.
 */
final class SearchResultCallback
    implements RequestCallback {

  final WatchActivity activity;
  private final UserAuth auth;

  @Override
  public final void onFailure(Object userAuth, Exception exception) {
    WatchActivity.showError(this.activity,
        this.activity.notifier.getErrorMessage(exception));
  }

  @Override
  public final void onSuccess(Object userAuth, Object result) {
    Page videoPage = (Page) result;
    // A page counts as empty when elementsPerPage is 0; the entries list itself is not checked.
    if (videoPage.elementsPerPage == 0) {
      L.debug("empty search result");
      this.activity.notifier.showError(R.string.error_generic);
      this.activity.finish();
    } else {
      List<String> videoIdList = new LinkedList<String>();

      // Entries are cast to a list of videos, so each element must be a Video. Ids are added in
      // page order.
      for (Video video : (List<Video>) videoPage.entries) {
        videoIdList.add(video.id);
      }

      WatchActivity.startPlayback(this.activity, this.auth, null,
          videoIdList, null, 0);
    }
  }

  public SearchResultCallback(WatchActivity activity, UserAuth auth) {
    this.activity = activity;
    this.auth = auth;
  }
}
