package com.ixnerex.youtube.app.honeycomb.phone;

final class YouTubeActivityInitTask implements Runnable {

  final YouTubeActivity activity;

  YouTubeActivityInitTask(YouTubeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Builds the compat menu first, then clears the pending refresh flag.
    YouTubeActivity.createCompatMenu(this.activity);
    YouTubeActivity.resetPendingRefresh(this.activity);
  }
}
