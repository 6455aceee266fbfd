package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.DialogInterface;

final class PlaylistDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlaylistsActivity activity;

    PlaylistDeleteConfirmListener(MyPlaylistsActivity myplaylistsactivity)
    {
        activity = myplaylistsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE, so any other button closes the dialog without
        // deleting.
        if (i == -1)
        {
            MyPlaylistsActivity.deleteSelectedPlaylist(activity);
        }
    }
}
