package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An adapter that adds badges to the video items as configured by constructor.
 */
public final class BadgeRendererFactory implements Renderer, RequestCallback
{
    private final Handler mainHandler;
    private final CacheClient musicVideoSource;
    private final WeakHashMap activeViews;
    final PrefetchManager prefetchManager;
    final boolean show3dBadge;
    final boolean showMusicBadge;
    final boolean showHdBadge;
    final boolean showPrefetchedBadge;
    final boolean useDarkIcons;
    final boolean showHdFlag;
    final Set musicVideoIds;
    private final RequestCallback musicVideoCallback;

    /**
     * Constructs BadgeRendererFactory instance to apply a specified set of badges.
     *
     * @param context Context used to get resources.
     * @param musicVideoSource How to determine which videos have music.
     * @param prefetchManager How to determine which videos have been cached.
     * @param showHdFlag whether the HD badge may be shown for HD videos.
     * @param badges Bit mask of badges to display: 1 for 3D, 2 for HD, 4 for music and 8 for
     *        prefetched.
     * @param useDarkIcons whether bright or dark icons should be show.
     */
    public BadgeRendererFactory(Context context, CacheClient musicVideoSource,
            PrefetchManager prefetchManager, boolean showHdFlag, int badges,
            boolean useDarkIcons)
    {
        // Music id results come back through this main-looper handler, and onSuccess updates
        // views.
        this.mainHandler = new Handler(context.getMainLooper());
        this.musicVideoSource = musicVideoSource;
        this.prefetchManager = prefetchManager;
        this.showHdFlag = showHdFlag;
        // A badge mask of 0 is rejected.
        Preconditions.checkArgument(badges != 0,
                "Omit this renderer all together instead of using it with no badges");
        // Example: badges = 5 (1 + 4) enables the 3D and music badges.
        this.show3dBadge = (badges & 1) != 0;
        this.showHdBadge = (badges & 2) != 0;
        this.showMusicBadge = (badges & 4) != 0;
        this.showPrefetchedBadge = (badges & 8) != 0;
        this.useDarkIcons = useDarkIcons;
        // Holders are weak keys with null values, so holders that are no longer referenced drop
        // out of refreshes.
        this.activeViews = new WeakHashMap();

        // If the caller has enabled a music badge, then we download the list of music video ids.
        if (showMusicBadge)
        {
            // musicVideoIds and musicVideoCallback exist only when the music badge is enabled. All
            // uses must check showMusicBadge first.
            musicVideoIds = new HashSet();
            musicVideoCallback = AsyncHandlerFactory.create(mainHandler, this);
        }
        else
        {
            musicVideoIds = null;
            musicVideoCallback = null;
        }
    }

    @Override
    public void onItemsAdded(Iterable data)
    {
        if (showMusicBadge)
        {
            // If we want to show the badge, then make a batch request to figure out which
            // videos are music videos.
            List videoIds = new LinkedList();
            // The data must be Video items. Each call sends one batch request.
            for (Video video : (Iterable<Video>) data)
            {
                videoIds.add(video.id);
            }
            musicVideoSource.requestMusicVideos(videoIds, musicVideoCallback);
        }
    }

    @Override
    public ItemRenderer createRenderer(View itemView, ViewGroup parent)
    {
        VideoBadgesViewHolder viewHolder = new VideoBadgesViewHolder(
                this, itemView);
        activeViews.put(viewHolder, null);
        return viewHolder;
    }

    /**
     * On failure, the id set keeps whatever earlier requests added.
     */
    @Override
    public void onFailure(Object requestId, Exception exception)
    {
        // If we can't load the list of music videos, then no music badges are shown.
    }

    @Override
    public void onSuccess(Object requestId, Object data)
    {
        // Ids build up across responses and are never removed. Every live holder then rechecks its
        // music badge.
        for (MusicVideo musicVideo : (List<MusicVideo>) data)
        {
            musicVideoIds.add(musicVideo.videoId);
        }
        for (VideoBadgesViewHolder holder : (Set<VideoBadgesViewHolder>)
                activeViews.keySet())
        {
            holder.refreshMusicBadge();
        }
    }
}
