/*
 * Click listener for the delete-playlist confirmation dialog; a positive answer is passed to the
 * static MyPlaylistsActivity.deleteSelectedPlaylist together with the bound activity.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.DialogInterface;

final class PlaylistDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlaylistsActivity activity;

    PlaylistDeleteConfirmListener(MyPlaylistsActivity myPlaylistsActivity)
    {
        activity = myPlaylistsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // Any button but DialogInterface.BUTTON_POSITIVE closes the dialog without deleting.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            MyPlaylistsActivity.deleteSelectedPlaylist(activity);
        }
    }
}
