/*
 * Starts playback on the remote for the video whose id is stored in the clicked button's tag, and
 * records an analytics event for the action.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

  final RemoteQueueItemRenderer item;
  final RemoteQueueAdapter owner;

  PlayClickListener(RemoteQueueItemRenderer item, RemoteQueueAdapter owner) {
    this.item = item;
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // The tag holds the video id that RemoteQueueItemRenderer.render stores on the queue button
    // for rows that are not playing.
    item.owner.remote.playVideo((String) view.getTag());
    item.owner.analytics.trackEvent("RemoteQueuePlayVideo");
  }

}
