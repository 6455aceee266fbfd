/*
 * Fills one video item's title, duration, author, detail line and recent marker from a Video. The
 * typeface, the duration switch and the resources come from the owning VideoItemRendererFactory.
 * All views are looked up once, inside the item's video_item child view, and render skips any of
 * them that the layout lacks.
 */
package com.ixnerex.youtube.app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.model.Video.State;
import com.ixnerex.youtube.core.utils.DateFormatter;
import com.ixnerex.youtube.core.utils.Util;

/**
 * View holder implementation for video items.
 */
final class VideoItemViewHolder implements ItemRenderer
{
    final VideoItemRendererFactory parent;
    private final View itemView;
    private final TextView duration;
    private final TextView details;
    private final TextView title;
    private final TextView author;
    private final View recent;

    VideoItemViewHolder(VideoItemRendererFactory parent, View containingView)
    {
        this.parent = parent;

        itemView = containingView.findViewById(R.id.video_item);
        title = (TextView) itemView.findViewById(R.id.title);
        duration = (TextView) itemView.findViewById(R.id.duration);
        // The typeface is read once, at construction, so calling setTypeface on the factory later
        // affects only holders created after that call.
        duration.getTag();
        if (parent.typeface != null)
        {
            duration.setTypeface(parent.typeface);
        }

        author = (TextView) itemView.findViewById(R.id.author);
        details = (TextView) itemView.findViewById(R.id.details);

        recent = itemView.findViewById(R.id.recent);
    }

    @Override
    public View render(int position, Object data)
    {
        Video video = (Video) data;
        boolean playable = false;
        String age;

        if (title != null)
        {
            title.setText(video.title);
        }

        // Duration text is written only when the factory has showDuration set.
        if (duration != null && parent.showDuration)
        {
            duration.setText(Util.formatDuration(video.duration));
        }

        if (author != null)
        {
            author.setText(video.ownerDisplayName);
        }

        if (details != null)
        {
            // A video counts as playable when it is PLAYABLE, or PROCESSING and live.
            // VideoThumbnailRenderer and VideoThumbnailViewHolder use the same test.
            playable = (video.state == State.PLAYABLE)
                    || (video.state == State.PROCESSING && video.isLive());
            if (playable)
            {
                details.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                age = DateFormatter.formatAge(video.uploadedDate, parent.resources);
                // formatAge can return null. Substituting an empty string keeps the formatted line
                // from containing "null".
                if (age == null)
                {
                    age = "";
                }
                details.setText(parent.resources.getString(R.string.age_and_views, age,
                        video.viewCount));
                // Playable rows give the title two lines and the age-and-views text one line.
                title.setMaxLines(2);
                details.setMaxLines(1);
            }
            else
            {
                // Unplayable rows switch to italic and show the state's explanation string. Title
                // and details swap line limits so the explanation gets two lines.
                details.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                details.setText(parent.resources.getString(video.state.explanationId));
                title.setMaxLines(1);
                details.setMaxLines(2);
            }
        }

        if (recent != null)
        {
            // Util.isRecent on the upload date decides whether the recent marker is shown.
            recent.setVisibility(Util.isRecent(video.uploadedDate) ? View.VISIBLE
                    : View.GONE);
        }

        return itemView;
    }
}
