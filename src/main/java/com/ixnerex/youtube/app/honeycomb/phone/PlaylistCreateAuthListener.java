/*
 * Runs once the user is authorized to create a playlist: it records a CreatePlaylist analytics
 * event and then has MyPlaylistsActivity show its dialog with id 1005.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;

final class PlaylistCreateAuthListener extends AuthRequestHandler
{
    final MyPlaylistsActivity activity;

    PlaylistCreateAuthListener(MyPlaylistsActivity myPlaylistsActivity, ErrorHelper errorHelper)
    {
        super(errorHelper);
        activity = myPlaylistsActivity;
    }

    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        activity.getAnalytics().trackEvent("CreatePlaylist");
        activity.showDialog(1005);
    }
}
