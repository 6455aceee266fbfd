/*
 * Item action listener that removes the acted-on video from watch history when the action id
 * equals the id it was built with, tracking the event first. It returns true only for that id and
 * false for every other id.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.core.model.Video;

final class WatchHistoryRemoveListener implements ItemActionListener {

  final WatchHistoryActivity activity;
  final int position;

  WatchHistoryRemoveListener(WatchHistoryActivity activity,
      int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final boolean onAction(int id, Object object) {
    Video video = (Video) object;

    boolean selected = false;
    if (id == this.position) {
      activity.getAnalytics().trackEvent("RemoveFromHistory");
      WatchHistoryActivity.removeFromHistory(activity, video);
      selected = true;
    }
    return selected;
  }

}
