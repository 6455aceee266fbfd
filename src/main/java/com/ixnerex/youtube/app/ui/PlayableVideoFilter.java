/*
 * Filter that keeps videos whose state is PLAYABLE, or PROCESSING while the video is live, and
 * rejects null.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.model.Video.State;
import com.ixnerex.youtube.core.utils.Filter;

public final class PlayableVideoFilter
    implements Filter
{

    public PlayableVideoFilter()
    {
    }

    public static boolean isPlayable(Video video)
    {
        return video != null && (video.state == State.PLAYABLE || video.state == State.PROCESSING && video.isLive());
    }

    @Override
    public final boolean accepts(Object item)
    {
        // An item that is not a Video makes the cast throw ClassCastException.
        return isPlayable((Video)item);
    }
}
