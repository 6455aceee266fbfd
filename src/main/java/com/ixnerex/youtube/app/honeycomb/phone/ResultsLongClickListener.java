/*
 * Long-click action for search results: whatever the position, it casts the tag to Video and asks
 * the app's UserAuthorizer to authorize, with a VideoActionAuthCallback that carries the video,
 * the activity, its data client and its ErrorHelper. It always reports the action handled.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.app.ui.VideoActionAuthCallback;
import com.ixnerex.youtube.core.model.Video;

final class ResultsLongClickListener
    implements ItemActionListener
{

    final ResultsActivity activity;

    ResultsLongClickListener(ResultsActivity resultsActivity)
    {
        activity = resultsActivity;
    }

    @Override
    public final boolean onAction(int position, Object tag)
    {
        Video video = (Video)tag;
        ((YouTubeApplication)activity.getApplication()).getUserAuthorizer().authorize(activity, new VideoActionAuthCallback(video, activity, activity.gdataClient, activity.errorHelper));
        return true;
    }
}
