/*
 * Removes one video from a playlist in two steps: once authorized, it issues deletePlaylistEntry
 * for the video's edit Uri, with itself as the result callback, wrapped against hostActivity. On
 * success the matching items leave PlaylistActivity's video adapter, the count drops by one and
 * the playlist editor is enabled again. On failure the error is logged and shown, and the editor
 * is likewise enabled, so either outcome gives the editor back.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;
import com.ixnerex.youtube.core.utils.Util;

final class PlaylistRemoveVideoCallback extends AuthRequestHandler
    implements RequestCallback
{

    final PlaylistActivity activity;
    private final Activity hostActivity;
    final Video video;

    public PlaylistRemoveVideoCallback(PlaylistActivity playlistActivity, Video video, Activity hostActivity, ErrorHelper errorHelper)
    {
        super(errorHelper);
        activity = playlistActivity;
        this.video = video;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        // CallbackWrapper.wrap ties the reply to hostActivity; the wrapped target is this same
        // object, whose onSuccess and onFailure follow.
        activity.gdataClient.deletePlaylistEntry(video.editUri, userAuth, CallbackWrapper.wrap(hostActivity, this));
    }

    @Override
    public final void onFailure(Object request, Exception exception)
    {
        L.error("Error deleting from playlist", exception);
        errorHelper.showError(exception);
        activity.playlistEditor.setEnabled(true);
    }

    @Override
    public final void onSuccess(Object request, Object response)
    {
        Util.showToast(hostActivity, R.string.remove_from_playlist_done, Toast.LENGTH_LONG);
        // Items are matched by edit Uri through VideoEditUriPredicate rather than by object
        // identity.
        activity.videoAdapter.removeMatching(new VideoEditUriPredicate(this));
        // The pre-decrement stores the new count before passing it on: a count of 12 becomes 11 in
        // both the field and the display.
        activity.updateVideoCount(--activity.videoCount);
        activity.playlistEditor.setEnabled(true);
    }
}
