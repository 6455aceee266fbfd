/*
 * Builds each row of an event list from a recycled or newly inflated layout, keeping the looked-up
 * child views in an EventViewHolder stored as the view's tag. Each row gets a title formatted from
 * the action's string with the subject and parsed as HTML, and a target line chosen by whether the
 * target is a channel, a missing video or a found video. It also gets an icon looked up by action
 * and an age text built from the event time.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.utils.DateFormatter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Provides views for a list of events.
 */
public final class EventListAdapter extends ItemListAdapter {

    /**
     * Maps each Event.Action to its drawable id. It is filled once in the static block and wrapped
     * unmodifiable, so lookups are its only use.
     */
    private static final Map ICONS;

    static {
        // EnumMap accepts only Action keys and keeps them in the enum's declared order.
        Map m = new EnumMap(Event.Action.class);
        m.put(Event.Action.FRIEND_ADDED, R.drawable.ic_activity_friend);
        m.put(Event.Action.USER_SUBSCRIPTION_ADDED, R.drawable.ic_activity_subscribe);
        m.put(Event.Action.VIDEO_COMMENTED, R.drawable.ic_activity_comment);
        m.put(Event.Action.VIDEO_FAVORITED, R.drawable.ic_activity_favorite);
        m.put(Event.Action.VIDEO_SHARED, R.drawable.ic_activity_shared);
        m.put(Event.Action.VIDEO_UPLOADED, R.drawable.ic_activity_upload);
        m.put(Event.Action.VIDEO_RATED, R.drawable.ic_activity_like);
        m.put(Event.Action.VIDEO_ADDED_TO_PLAYLIST, R.drawable.ic_activity_addto);
        ICONS = Collections.unmodifiableMap(m);
    }

    private final LayoutInflater inflater;
    private final Resources resources;

    public EventListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Event event = (Event) getItem(position);
        EventViewHolder viewHolder = null;
        // A null convertView means a fresh row, inflated without attaching it to the parent, with
        // its holder stored as the tag. Otherwise the tag stored here earlier is read back, so
        // every convertView must come from this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_item, parent, false);
            viewHolder = new EventViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EventViewHolder) convertView.getTag();
        }
        // The subject fills the first format argument, and Html.fromHtml lets the string resource
        // carry markup.
        String title = resources.getString(event.action.stringId, event.subject);
        viewHolder.titleView.setText(Html.fromHtml(title));

        // Channel targets are checked first, so a channel event never reaches the video branches,
        // even when targetVideo is null.
        if (event.targetIsChannel()) {
            // not a video activity
            viewHolder.targetView.setVisibility(View.VISIBLE);
            viewHolder.targetNotFoundView.setVisibility(View.GONE);
            viewHolder.targetView.setText(event.displayUsername);
        } else if (event.targetVideo == null) {
            // target video is not found
            convertView.setFocusable(false);
            convertView.setClickable(false);
            viewHolder.targetView.setVisibility(View.GONE);
            viewHolder.targetNotFoundView.setVisibility(View.VISIBLE);
        } else if (event.targetVideo != null) {
            // no errors
            viewHolder.targetNotFoundView.setVisibility(View.GONE);
            viewHolder.targetView.setVisibility(View.VISIBLE);
            viewHolder.targetView.setText(event.targetVideo.title);
        }

        // An action with no entry in ICONS, such as a recommendation, shows no icon.
        Integer icon = (Integer) ICONS.get(event.action);
        // Resource id 0 clears any icon left over from a recycled row.
        viewHolder.iconView.setImageResource(icon != null ? icon : 0);
        viewHolder.timeAgoView.setText(DateFormatter.formatAge(event.when, resources));
        return convertView;
    }
}
