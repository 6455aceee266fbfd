/*
 * Completes ChannelLayer's profile request. It stores the received profile on the layer, hands it
 * to the subscribe helper, then loads and binds each list and header that already exists. Lists
 * created later find the stored profile and load themselves. Failures are dropped, leaving the
 * lists in their loading state.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

/**
* Receives the user profile for this channel.
*/
final class ChannelProfileCallback implements RequestCallback {

  final ChannelLayer channelLayer;

  ChannelProfileCallback(ChannelLayer channelLayer) {
    this.channelLayer = channelLayer;
  }

  @Override
  public void onSuccess(Object request, Object response) {
    // Stored first so the loads and header bindings below read the new profile.
    channelLayer.userProfile = (UserProfile) response;
    channelLayer.subscribeHelper.setProfile(channelLayer.userProfile);
    channelLayer.showUploads();

    if (channelLayer.uploadsFeed != null) {
      channelLayer.loadUploads();
    }

    if (channelLayer.uploadsHeaderView != null) {
      channelLayer.uploadsHeader.bind(channelLayer.userProfile);
      channelLayer.bindToChannel(channelLayer.uploadsHeaderView);
    }

    if (channelLayer.activityPresenter != null) {
      channelLayer.loadEvents();
    }

    if (channelLayer.eventsHeaderView != null) {
      channelLayer.eventsHeader.bind(channelLayer.userProfile);
      channelLayer.bindToChannel(channelLayer.eventsHeaderView);
    }
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    // Failures are ignored.
  }

}
