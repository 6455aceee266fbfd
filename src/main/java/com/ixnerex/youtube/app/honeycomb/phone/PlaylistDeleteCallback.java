/*
 * Handles the reply to a delete-playlist request: a failure shows the exception through the
 * activity's ErrorHelper and leaves the list as it is, while success removes selectedPlaylist from
 * the adapter and shows a long toast.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Util;

final class PlaylistDeleteCallback
    implements RequestCallback
{

    final MyPlaylistsActivity activity;

    PlaylistDeleteCallback(MyPlaylistsActivity myPlaylistsActivity)
    {
        activity = myPlaylistsActivity;
    }

    @Override
    public final void onFailure(Object request, Exception exception)
    {
        activity.errorHelper.showError(exception);
    }

    @Override
    public final void onSuccess(Object request, Object response)
    {
        // Removal uses the current selectedPlaylist, so the selection must not change while the
        // request is in flight.
        activity.playlistAdapter.remove(activity.selectedPlaylist);
        Util.showToast(activity, R.string.delete_playlist_done, Toast.LENGTH_LONG);
    }
}
