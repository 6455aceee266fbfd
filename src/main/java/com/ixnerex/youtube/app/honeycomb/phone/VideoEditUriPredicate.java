package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Filter;

final class VideoEditUriPredicate
    implements Filter
{

    final PlaylistRemoveVideoCallback owner;

    VideoEditUriPredicate(PlaylistRemoveVideoCallback playlistremovevideocallback)
    {
        owner = playlistremovevideocallback;
    }

    @Override
    public final boolean accepts(Object obj)
    {
        boolean flag = true;
        obj = (Video)obj;
        // A null video or a null editUri never matches, so items without an edit URI are always
        // kept.
        if (obj == null || ((Video) (obj)).editUri == null || !((Video) (obj)).editUri.equals(owner.video.editUri))
        {
            flag = false;
        }
        return flag;
    }
}
