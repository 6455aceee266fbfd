/*
 * Second step of deleting a playlist: once authorized, it sends a delete request for the
 * activity's selectedPlaylist edit Uri, and the reply goes to the RequestCallback passed in.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;

final class PlaylistDeleteAuthCallback extends AuthRequestHandler
{

    final MyPlaylistsActivity activity;
    final RequestCallback listener;

    PlaylistDeleteAuthCallback(MyPlaylistsActivity myPlaylistsActivity, ErrorHelper errorHelper, RequestCallback requestCallback)
    {
        super(errorHelper);
        activity = myPlaylistsActivity;
        listener = requestCallback;
    }

    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        // selectedPlaylist is read when authorization completes, not when this object is built, so
        // it must still hold the chosen playlist then.
        activity.gdataClient.deletePlaylist(activity.selectedPlaylist.editUri, userAuth, listener);
    }
}
