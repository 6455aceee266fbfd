/*
 * Runs when the pairing dialog is dismissed and always finishes ScreenPairingActivity. Only for a
 * remote launch does it first navigate: with no video id it goes home, otherwise it plays that
 * video unauthenticated with the pairing referrer.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.ui.DialogCallback;
import com.ixnerex.youtube.googlemobile.common.util.text.StringUtil;

final class ScreenPairingFinishListener
    implements DialogCallback
{

    final ScreenPairingActivity activity;

    ScreenPairingFinishListener(ScreenPairingActivity screenPairingActivity)
    {
        activity = screenPairingActivity;
    }

    @Override
    public final void onPairingDismissed()
    {
        if (activity.isRemoteLaunch)
        {
            if (activity.videoId == null || StringUtil.isNullOrEmpty(activity.videoId))
            {
                activity.getBackNavigator().goToHome();
            } else
            {
                activity.getBackNavigator().watchVideo(activity.videoId, false, AppConstants.SCREEN_PAIRING_REFERRER);
            }
        }
        // finish runs after the navigation call, so the next screen is already requested when this
        // one closes.
        activity.finish();
    }
}
