package com.ixnerex.youtube.app.honeycomb.phone;

import android.net.Uri;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

/**
* Receives the user profile for this channel.
*/
final class ChannelProfileCallback implements RequestCallback<Uri, UserProfile> {

  final ChannelLayer channelLayer;

  ChannelProfileCallback(ChannelLayer channelLayer) {
    this.channelLayer = channelLayer;
  }

  @Override
  public void onSuccess(Uri request, UserProfile response) {
    channelLayer.userProfile = response;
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
  public void onFailure(Uri request, Exception exception) {
    // Failures are ignored.
  }

}
