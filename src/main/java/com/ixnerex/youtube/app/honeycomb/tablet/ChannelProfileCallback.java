/*
 * Handles the result of ChannelController's profile request. On success it stores the profile on
 * the controller, binds the header and subscribe helper, and starts loading the selected card. On
 * any failure it shows an error and finishes the activity.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

import org.apache.http.client.HttpResponseException;

final class ChannelProfileCallback implements RequestCallback {

  final ChannelController controller;

  ChannelProfileCallback(ChannelController controller) {
    this.controller = controller;
  }

  @Override
  public final void onFailure(Object request, Exception exception) {
    L.error("Error retrieving user profile", exception);
    // A 403 response shows the channel-not-public message, and every other failure shows the
    // exception's own error; the activity is finished in both cases.
    if (exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == 403) {
      controller.errorHelper.showError(R.string.channel_not_public);
    } else {
      controller.errorHelper.showError(exception);
    }
    controller.activity.finish();
  }

  /**
   * The profile must be stored before onItemSelected runs, because that method loads nothing while
   * profile is null.
   */
  @Override
  public final void onSuccess(Object request, Object response) {
    UserProfile profile = (UserProfile) response;
    controller.profile = profile;
    controller.channelHeader.bind(profile);
    controller.subscribeHelper.setProfile(profile);
    controller.onItemSelected(controller.sidebar.getSelectedId());
  }
}
