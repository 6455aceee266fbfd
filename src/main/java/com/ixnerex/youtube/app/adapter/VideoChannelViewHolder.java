package com.ixnerex.youtube.app.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;

/**
 * View holder showing the channel and view count of a video.
 */
final class VideoChannelViewHolder implements ItemRenderer
{
    final ArtistTrackAdapter owner;
    private final View itemView;
    private final TextView channel;
    private final TextView viewCount;

    /**
     * Creates a new <code>VideoChannelViewHolder</code> instance.
     *
     * @param owner the owner of this object.
     * @param itemView the view of this object.
     */
    public VideoChannelViewHolder(ArtistTrackAdapter owner, View itemView)
    {
        this.owner = owner;
        this.itemView = itemView;

        // Either view may be absent from the layout; render skips any that are null.
        channel = (TextView) this.itemView.findViewById(R.id.channel);
        viewCount = (TextView) this.itemView.findViewById(R.id.view_count);
    }

    @Override
    public View render(int position, Object data)
    {
        Video video = (Video) data;
        if (channel != null)
        {
            channel.setText(video.ownerDisplayName);
        }

        if (viewCount != null)
        {
            // The string resource goes through Html.fromHtml, so markup in it is rendered. The
            // view count is its format argument.
            viewCount.setText(Html.fromHtml(
                    owner.resources.getString(R.string.video_views, video.viewCount)));
        }
        return itemView;
    }
}
