/*
 * Handles the result of a related-videos request. A non-empty page starts playback of its video
 * ids in page order. An empty page or any failure falls back to opening the watch screen from the
 * original intent with the same user auth.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Intent;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import java.util.LinkedList;
import java.util.List;

final class RelatedVideosListener implements RequestCallback {
  final WatchController owner;
  /**
   * Kept only for the fallback path through WatchController.openWatch.
   */
  private final Intent intent;
  private final UserAuth userAuth;

  public RelatedVideosListener(WatchController controller, Intent intent, UserAuth userAuth) {
    this.owner = controller;
    this.intent = intent;
    this.userAuth = userAuth;
  }

  @Override
  public final void onFailure(Object request, Exception exception) {
    WatchController.openWatch(owner, intent, userAuth);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    // The cast expects a Page whose entries are Video objects; any other result type throws
    // ClassCastException.
    Page page = (Page) result;
    // A page with no entries falls back to the intent's video; ids are collected in page order.
    if (!page.entries.isEmpty()) {
      List<String> relatedIds = new LinkedList<String>();
      for (Video video : (List<Video>) page.entries) {
        relatedIds.add(video.id);
      }
      owner.startPlayback(userAuth, null, relatedIds, null, 0, null);
    } else {
      WatchController.openWatch(owner, intent, userAuth);
    }
  }
}
