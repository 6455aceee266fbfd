/*
 * Fills one live event row: title, owner, time detail, duration and an overlay that marks
 * unplayable events. The thumbnail is handed to a holder built by the handler's thumbnail
 * renderer, and this holder registers as that holder's ready listener. The live badge is hidden on
 * each render and shown in onLoaded only after the thumbnail loads and the current event is
 * active. currentEvent carries the event from render to onLoaded.
 */
package com.ixnerex.youtube.app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.utils.DateFormatter;
import com.ixnerex.youtube.core.utils.Util;

final class LiveEventHolder implements ItemRenderer, LoadCompleteListener {

    private final View itemView;

    private final TextView authorView;
    private final TextView detailView;
    private final TextView durationView;
    private final View liveBadgeView;
    private final TextView hdView;
    private final ImageView unplayableOverlay;
    private final TextView titleView;
    private final AnimatedImageViewHolder thumbnailHolder;

    private LiveEvent currentEvent;

    final LiveEventItemHandler handler;

    LiveEventHolder(LiveEventItemHandler handler, View view, ViewGroup parent) {
        this.handler = handler;

        itemView = view.findViewById(R.id.live_event_item);

        titleView = (TextView) itemView.findViewById(R.id.title);
        authorView = (TextView) itemView.findViewById(R.id.author);
        liveBadgeView = itemView.findViewById(R.id.badge_live_now);
        detailView = (TextView) itemView.findViewById(R.id.detail);
        unplayableOverlay = (ImageView) itemView.findViewById(R.id.unplayable_overlay);
        durationView = (TextView) itemView.findViewById(R.id.duration);
        // The HD label is found by its "hd" tag rather than by an id.
        hdView = (TextView) itemView.findViewWithTag("hd");

        // The cast requires the thumbnail renderer to create AnimatedImageViewHolder instances;
        // the listener is registered once for the holder's lifetime.
        thumbnailHolder = (AnimatedImageViewHolder) handler.thumbnailRenderer
                .createRenderer(itemView, parent);
        thumbnailHolder.setReadyListener(this);
    }

    @Override
    public final View render(int position, Object item) {
        LiveEvent event = (LiveEvent) item;
        // Stored first, so a later onLoaded reads the event from the latest render call rather
        // than an earlier one for this recycled row.
        currentEvent = event;

        // Each child view is null-checked, so the holder also works with layouts that leave some
        // of them out.
        if (titleView != null) {
            titleView.setText(event.video.title);
        }
        if (authorView != null) {
            authorView.setText(event.video.ownerDisplayName);
        }
        if (liveBadgeView != null) {
            // start as invisible, delegate visibility to onLoaded()
            liveBadgeView.setVisibility(View.GONE);
        }

        // Unplayable events get italic detail text and the visible overlay; playable ones get
        // normal text and no overlay.
        boolean playable = event.isPlayable();
        if (detailView != null) {
            if (playable) {
                detailView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                detailView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            }
            detailView.setText(DateFormatter.formatLiveEventTime(handler.context, event));
        }
        if (unplayableOverlay != null) {
            unplayableOverlay.setVisibility(playable ? View.GONE : View.VISIBLE);
        }
        if (durationView != null) {
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // event's duration state.
            if (event.video.duration == 0) {
                durationView.setVisibility(View.GONE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(Util.formatDuration(event.video.duration));
            }
        }
        // Rendered last; when its load completes, onLoaded runs.
        thumbnailHolder.render(position, event);
        return itemView;
    }

    @Override
    public final void onLoaded() {
        if (liveBadgeView != null) {
            // Only the ACTIVE status shows the badge; every other status keeps it hidden.
            liveBadgeView.setVisibility(currentEvent
                    .status == LiveEvent.Status.ACTIVE ? View.VISIBLE : View.GONE);
        }
    }
}
