/*
 * Shows or hides the 3D, HD, music and prefetched badges for one video, using the flags, music id
 * set and prefetch manager held by the owning BadgeRendererFactory. Each badge starts as a
 * ViewStub inside the badges view and is inflated only on the first render that needs it. Later
 * renders just toggle the visibility of the kept ImageView, because holders are reused for other
 * videos. The factory calls refreshMusicBadge on its active holders when music ids arrive, and
 * that method reads the video set by the last render.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer.Status;

/**
 * Renders the badges of a single video item for a {@link BadgeRendererFactory}.
 */
final class VideoBadgesViewHolder implements ItemRenderer
{
    final BadgeRendererFactory owner;
    private Video video;

    private View badgesView;
    private ImageView musicBadge;
    private ImageView badge3d;
    private ImageView hdBadge;
    private ImageView prefetchedBadge;

    public VideoBadgesViewHolder(BadgeRendererFactory owner, View convertView)
    {
        this.owner = owner;
        badgesView = convertView.findViewById(R.id.video_badges);
    }

    @Override
    public View render(int position, Object data)
    {
        video = (Video) data;

        // True only when the factory enables 3D, the video is 3D, and either the badge exists or
        // its stub is still present. It is computed up front because a shown 3D badge suppresses
        // the HD badge. For example, a video that is both 3D and HD, with both flags on, gets only
        // the 3D badge.
        boolean show3dBadge =
                owner.show3dBadge && video.is3d
                        && (badge3d != null || badgesView.findViewById(R.id.badge_3d_stub) != null);
        if (owner.show3dBadge)
        {
            if (show3dBadge)
            {
                badge3d = inflateBadge(badge3d, R.id.badge_3d_stub);
                if (badge3d != null)
                {
                    badge3d.setVisibility(View.VISIBLE);
                }
            }
            else if (badge3d != null)
            {
                // Hide a badge left over from a previous video, since the holder is recycled.
                badge3d.setVisibility(View.GONE);
            }
        }

        if (owner.showHdBadge)
        {
            // HD needs an HD video, showHdFlag, and no 3D badge on this render.
            if (video.isHd && owner.showHdFlag && !show3dBadge)
            {
                hdBadge = inflateBadge(hdBadge, R.id.badge_hd_stub);
                if (hdBadge != null)
                {
                    hdBadge.setVisibility(View.VISIBLE);
                }
            }
            else if (hdBadge != null)
            {
                hdBadge.setVisibility(View.GONE);
            }
        }

        if (owner.showMusicBadge)
        {
            refreshMusicBadge();
        }

        if (owner.showPrefetchedBadge)
        {
            boolean isPrefetched = false;
            // With no prefetch manager, isPrefetched stays false and any existing badge is hidden
            // below.
            if (owner.prefetchManager != null)
            {
                Status status = owner.prefetchManager.getStatus(video.id);
                // A null or FAILED status never shows the badge.
                if (status != null && status != Status.FAILED)
                {
                    // COMPLETED gets the done icon. Any other non-failed status gets the progress
                    // icon, but only while the manager has running transfers. useDarkIcons picks
                    // the dark or light variant of either icon.
                    if (status == Status.COMPLETED
                            || owner.prefetchManager.hasRunningTransfers())
                    {
                        isPrefetched = true;
                        prefetchedBadge = inflateBadge(prefetchedBadge,
                                R.id.badge_prefetched_stub);
                        if (prefetchedBadge != null)
                        {
                            prefetchedBadge.setImageResource(
                                    (status == Status.COMPLETED)
                                    ? (owner.useDarkIcons 
                                            ? R.drawable.ic_preload_done_dark
                                            : R.drawable.ic_preload_done_light)
                                    : (owner.useDarkIcons
                                            ? R.drawable.ic_preload_progress_dark
                                            : R.drawable.ic_preload_progress_light));
                        }
                    }
                }
            }
            if (prefetchedBadge != null)
            {
                prefetchedBadge.setVisibility(isPrefetched ? View.VISIBLE : View.GONE);
            }
        }

        return badgesView;
    }

    /**
     * Hides the badge first, then shows it only if this video's id is in the factory's
     * musicVideoIds and a badge or its stub exists.
     */
    public final void refreshMusicBadge()
    {
        if (musicBadge != null)
        {
            musicBadge.setVisibility(View.GONE);
        }
        if ((musicBadge != null || badgesView.findViewById(R.id.badge_music_stub) != null)
                && owner.musicVideoIds.contains(video.id))
        {
            musicBadge = inflateBadge(musicBadge, R.id.badge_music_stub);
            musicBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the existing badge unchanged. Otherwise it inflates the stub with stubId, or returns
     * null if no such stub exists. The returned view must be kept in a field, because once
     * inflated the stub no longer sits in the hierarchy under that id.
     */
    private ImageView inflateBadge(ImageView badge, int stubId)
    {
        if (badge == null)
        {
            ViewStub stub = (ViewStub) badgesView.findViewById(stubId);
            if (stub == null)
            {
                badge = null;
            }
            else
            {
                badge = (ImageView) stub.inflate();
            }
        }
        return badge;
    }
}
