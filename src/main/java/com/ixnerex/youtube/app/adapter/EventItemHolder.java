/*
 * Fills one event row with a sentence built from the action's string resource, with the subject in
 * bold, and passes the target video to a renderer created from the handler's wrapped renderer. The
 * builder and bold span are created once per holder and reused on every render call.
 */
package com.ixnerex.youtube.app.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Event;

/**
 * An {@link ItemRenderer} for {@link Event}s.
 */
final class EventItemHolder implements ItemRenderer {

    private final View itemView;
    private final TextView textView;
    private final SpannableStringBuilder builder;
    private final StyleSpan boldSpan;
    private final ItemRenderer targetRenderer;

    final EventItemHandler handler;

    EventItemHolder(EventItemHandler handler, View view, ViewGroup parent) {
        this.handler = handler;
        // The wrapped renderer is given this same item view, so both holders draw into one row.
        itemView = view.findViewById(R.id.event_item);
        textView = (TextView) itemView.findViewById(R.id.text);
        targetRenderer = handler.renderer.createRenderer(itemView, parent);
        builder = new SpannableStringBuilder();
        boldSpan = new StyleSpan(Typeface.BOLD);
    }

    @Override
    public final View render(int position, Object item) {
        Event event = (Event) item;

        SpannableStringBuilder builder = this.builder;
        // Cleared first because the builder is reused across rows; clearing also removes the span
        // set for the previous row.
        builder.clear();
        String text = handler.resources.getString(event.action.stringId);
        String subject;
        // Recommendations use the app's own name string as the subject instead of event.subject.
        if (event.action == Event.Action.VIDEO_RECOMMENDED) {
            subject = handler.resources.getString(R.string.youtube);
        } else {
            subject = event.subject;
        }

        // the subject replaces the placeholder and is shown in bold
        int start = text.indexOf("%1$s");
        // Without the placeholder the builder stays empty, so the text view is cleared. For
        // example, with "%1$s liked a video" and subject "Ann", start is 0 and end is 3, so only
        // "Ann" is bold.
        if (start != -1) {
            text = text.replace("%1$s", subject);
            int end = start + subject.length();
            builder.append(text);
            builder.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        targetRenderer.render(position, event.targetVideo);

        // Only the top padding is replaced; left, right and bottom keep their current values.
        int vPadding = handler.resources.getDimensionPixelSize(R.dimen.list_item_vpadding);
        itemView.setPadding(itemView.getPaddingLeft(), vPadding, itemView.getPaddingRight(),
                itemView.getPaddingBottom());
        return itemView;
    }
}
