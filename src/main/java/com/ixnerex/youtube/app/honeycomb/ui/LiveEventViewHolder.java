/*
 * Looks up the child views of one live-event item view once, in the constructor, and keeps them as
 * fields for later use.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;

final class LiveEventViewHolder {
    public final TextView title;
    public final TextView author;
    public final View liveBadge;
    public final TextView detail;
    public final ImageView thumbnail;
    public final ImageView unplayableOverlay;
    public final TextView duration;
    public final TextView hdBadge;
    public final ImageView moreButton;
    
    public LiveEventViewHolder(final View view) {
        title = (TextView)view.findViewById(R.id.title);
        author = (TextView)view.findViewById(R.id.author);
        liveBadge = view.findViewById(R.id.badge_live_now);
        detail = (TextView)view.findViewById(R.id.detail);
        thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        unplayableOverlay = (ImageView)view.findViewById(R.id.unplayable_overlay);
        duration = (TextView)view.findViewById(R.id.duration);
        // The HD badge is found by the tag "hd" rather than by an id. findViewWithTag returns null
        // if no child carries that tag, just as findViewById does for a missing id.
        hdBadge = (TextView)view.findViewWithTag("hd");
        moreButton = (ImageView)view.findViewById(R.id.more);
    }
}
