/*
 * Filter that accepts an item only when it is a non-null Video whose non-null edit Uri equals that
 * of the owning callback's video. A null item or null Uri is rejected, and an item of any other
 * type makes the cast throw.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Filter;

final class VideoEditUriPredicate
    implements Filter
{

    final PlaylistRemoveVideoCallback owner;

    VideoEditUriPredicate(PlaylistRemoveVideoCallback playlistRemoveVideoCallback)
    {
        owner = playlistRemoveVideoCallback;
    }

    @Override
    public final boolean accepts(Object item)
    {
        boolean matches = true;
        Video video = (Video) item;
        if (video == null || video.editUri == null || !video.editUri.equals(owner.video.editUri))
        {
            matches = false;
        }
        return matches;
    }
}
