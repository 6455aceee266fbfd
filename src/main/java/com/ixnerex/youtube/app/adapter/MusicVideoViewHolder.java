package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.utils.Util;

/**
 * View holder implementation for music video tracks.
 */
final class MusicVideoViewHolder implements ItemRenderer
{
    final ArtistTrackAdapter owner;
    private final View itemView;
    private final TextView duration;
    private final TextView trackName;

    /**
     * Creates a new <code>MusicVideoViewHolder</code> instance.
     *
     * @param owner the owner of this object.
     * @param itemView the view of this object.
     */
    public MusicVideoViewHolder(ArtistTrackAdapter owner, View itemView)
    {
        this.owner = owner;
        this.itemView = itemView;

        // Either view may be absent from the layout; render skips any that are null.
        trackName = (TextView) this.itemView.findViewById(R.id.track_name);
        duration = (TextView) this.itemView.findViewById(R.id.duration);
    }

    @Override
    public View render(int position, Object data)
    {
        MusicVideo musicVideo = (MusicVideo) data;
        if (trackName != null)
        {
            trackName.setText(musicVideo.trackName);
        }

        if (duration != null)
        {
            // Duration is formatted the same way as on video items.
            duration.setText(Util.formatDuration(musicVideo.duration));
        }

        return itemView;
    }
}
