/*
 * Holds direct references to every view of a video item layout, found once in the constructor, so
 * later code needs no repeated lookups. Any view that the given layout lacks is left null, so
 * callers must check each field before use. Most views are found by id. The cc and hd labels and
 * both anchors are found by tag string instead.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;

/**
 * Caches the various video item views in a holder object for easy retrieval.
 */
final class VideoItemViews
{
    public final TextView title;
    public final TextView author;
    public final TextView recent;
    public final TextView details;

    public final ImageView thumbnail;
    public final ImageView unplayableOverlay;

    public final TextView duration;
    public final TextView ccView;
    public final TextView hdView;

    public final ImageView musicBadge;
    public final ImageView badge3d;
    public final ImageView hdBadge;
    public final ImageView prefetchedBadge;

    public final TextView plusOneStatus;

    public final ImageView toolbarAnchor;
    public final ImageView contextualMenuAnchor;

    public VideoItemViews(View layout)
    {
        title = (TextView) layout.findViewById(R.id.title);
        author = (TextView) layout.findViewById(R.id.author);
        recent = (TextView) layout.findViewById(R.id.recent);
        details = (TextView) layout.findViewById(R.id.details);

        thumbnail = (ImageView) layout.findViewById(R.id.thumbnail);
        unplayableOverlay = (ImageView) layout.findViewById(R.id.unplayable_overlay);

        duration = (TextView) layout.findViewById(R.id.duration);
        // findViewWithTag compares tags with equals, so the layout must tag these views with
        // exactly these strings.
        ccView = (TextView) layout.findViewWithTag("cc");
        hdView = (TextView) layout.findViewWithTag("hd");

        // Each badge view is looked up by its own id, and any badge not present in the layout
        // stays null.
        musicBadge = (ImageView) layout.findViewById(R.id.badge_music);
        badge3d = (ImageView) layout.findViewById(R.id.badge_3d);
        hdBadge = (ImageView) layout.findViewById(R.id.badge_hd);
        prefetchedBadge = (ImageView) layout.findViewById(R.id.badge_prefetched);

        plusOneStatus = (TextView) layout.findViewById(R.id.plus_one_status);

        // Like cc and hd, the toolbar and contextual menu anchors depend on exact tag strings in
        // the layout.
        toolbarAnchor = (ImageView) layout.findViewWithTag("toolbar_anchor");
        contextualMenuAnchor = (ImageView) layout.findViewWithTag("contextual_menu_anchor");
    }
}
