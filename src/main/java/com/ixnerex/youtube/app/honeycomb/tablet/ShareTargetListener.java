/*
 * Records a "Share" analytics event each time a share target is picked and returns false, leaving
 * the share itself to the provider.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Intent;
import android.widget.ShareActionProvider;

final class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

  final WatchController owner;

  ShareTargetListener(WatchController owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
    owner.analytics.trackEvent("Share");
    return false;
  }
}
