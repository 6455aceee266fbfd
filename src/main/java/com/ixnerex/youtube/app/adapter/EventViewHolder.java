/*
 * Holds the child views of one event row. They are looked up once by id, so EventListAdapter can
 * refill recycled rows without searching the hierarchy again.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;

/**
 * Represends a view holder for the item list view.
 */
final class EventViewHolder {

    public final TextView titleView;
    public final TextView targetView;
    public final TextView targetNotFoundView;
    public final ImageView iconView;
    public final TextView timeAgoView;

    public EventViewHolder(View root) {
        // Each cast assumes the view with that id has the declared type; an id missing from the
        // layout leaves the field null.
        titleView = (TextView) root.findViewById(R.id.title);
        targetView = (TextView) root.findViewById(R.id.target);
        targetNotFoundView = (TextView) root.findViewById(R.id.target_not_found);
        iconView = (ImageView) root.findViewById(R.id.icon);
        timeAgoView = (TextView) root.findViewById(R.id.timeAgo);
    }
}
