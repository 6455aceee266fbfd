/*
 * A RelatedVideosRequestLoader for a playlist screen that copies the result total the loader
 * reports into PlaylistActivity.videoCount and has the screen redraw that count.
 */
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

    /**
     * The playlist screen whose count is updated; it is kept apart from hostActivity, which goes
     * only to the superclass.
     */
    final PlaylistActivity activity;

    PlaylistPageAdapter(PlaylistActivity playlistActivity, Activity hostActivity, GridContainer gridContainer, ItemListAdapter itemListAdapter, Requester requester, 
            ErrorHelper errorHelper, boolean keepUnplayable, VideoListListener listener)
    {
        // The keepUnplayable argument is never used, because true is always passed to the
        // superclass.
        super(hostActivity, gridContainer, itemListAdapter, requester, errorHelper, true, listener);
        activity = playlistActivity;
    }

    @Override
    protected final void onTotalResults(int total)
    {
        // The total is stored before the display update, so later removals, which decrement
        // videoCount, start from the reported figure.
        activity.videoCount = total;
        activity.updateVideoCount(activity.videoCount);
    }
}
