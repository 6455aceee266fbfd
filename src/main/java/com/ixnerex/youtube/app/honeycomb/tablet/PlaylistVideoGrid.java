/*
 * A video grid for a playlist. Tapping a video starts playback of the whole playlist from that
 * video, instead of playing the video on its own.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;

final class PlaylistVideoGrid extends BaseVideoList {
    final PlaylistController owner;

    /**
     * Forwards everything to BaseVideoList and keeps its owner for use in click handling.
     */
    PlaylistVideoGrid(PlaylistController owner, Activity activity, Navigator navigator, GridContainer
            gridContainer, ThumbnailCache thumbnailCache, Requester requester, ImageClient
                              imageLoader, CacheClient cacheClient, boolean unused, boolean authenticated, Analytics analytics,
                      Analytics.VideoCategory videoCategory, Referrer referrer, ErrorHelper errorHelper) {
        super(activity, navigator, gridContainer, thumbnailCache, requester, imageLoader,
                cacheClient, true, authenticated, analytics, videoCategory, referrer, errorHelper);
        this.owner = owner;
    }

    @Override
    protected final void onVideoClick(View view, Video video, int position) {
        PlaylistController controller = this.owner;
        controller.navigator.watchPlaylist(controller.playlistUri, position, this.owner.authenticated,
                AppConstants.PLAYLIST);
    }
}
