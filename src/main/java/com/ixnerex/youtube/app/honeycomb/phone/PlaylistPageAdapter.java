package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;

import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoListListener;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.ui.GridContainer;

final class PlaylistPageAdapter extends RelatedVideosRequestLoader
{

    final PlaylistActivity activity;

    PlaylistPageAdapter(PlaylistActivity playlistactivity, Activity activity1, GridContainer gridcontainer, ItemListAdapter itemlistadapter, Requester requester, 
            ErrorHelper errorhelper, boolean flag, VideoListListener listener)
    {
        // The flag argument is never used, because true is always passed to the superclass.
        super(activity1, gridcontainer, itemlistadapter, requester, errorhelper, true, listener);
        activity = playlistactivity;
    }

    @Override
    protected final void onTotalResults(int i)
    {
        // Stores the server's total so PlaylistRemoveVideoCallback can decrement it after each
        // removal without reloading.
        activity.videoCount = i;
        activity.updateVideoCount(activity.videoCount);
    }
}
