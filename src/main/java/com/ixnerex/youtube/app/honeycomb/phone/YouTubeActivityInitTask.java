package com.ixnerex.youtube.app.honeycomb.phone;

final class YouTubeActivityInitTask implements Runnable {

  final YouTubeActivity activity;

  YouTubeActivityInitTask(YouTubeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Calls access$1600 first, then access$2600 with false.
    YouTubeActivity.access$1600(this.activity);
    YouTubeActivity.access$2600(this.activity, false);
  }
}
