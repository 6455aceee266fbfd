/*
 * Video grid for the favorites card on the tablet channel screen. It keeps all loading and display
 * from BaseVideoList and changes only what a click does: it starts playback with the favorites
 * referrer.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;

final class FavoritesGrid extends BaseVideoList {

    /**
     * Owning controller, used here only to reach its navigator.
     */
    final MyChannelController channel;

    FavoritesGrid(MyChannelController channel, Activity activity, Navigator navigator,
            GridContainer listView, ThumbnailCache thumbnailCache, Requester gRequester,
            ImageClient imageLoader, CacheClient cacheClient, boolean refreshOnResume,
            Analytics analytics, VideoCategory category, Referrer referrer,
            ErrorHelper errorHelper) {
        super(activity, navigator, listView, thumbnailCache, gRequester, imageLoader, cacheClient,
                refreshOnResume, true, analytics, category, referrer, errorHelper);
        this.channel = channel;
    }

    @Override
    protected void onVideoClick(View view, Video video, int index) {
        // The click index is ignored; playback is requested with both the video's id and its
        // editUri, and the referrer marks the start as coming from favorites.
        channel.navigator.watchVideoInPlaylist(video.id, video.editUri, AppConstants.REFERRER_FAVORITES);
    }

}
