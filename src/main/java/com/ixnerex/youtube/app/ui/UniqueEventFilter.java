/*
 * Stateful filter that accepts an event only if it has an action and targets a playable video
 * whose id, and non-null group id, have not been accepted before. The first matching event wins,
 * and reset clears both sets for a new pass.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.utils.Filter;

import java.util.HashSet;
import java.util.Set;

public final class UniqueEventFilter
    implements Filter
{

    private final Set seenGroupIds = new HashSet();
    private final Set seenVideoIds = new HashSet();
    private final PlayableVideoFilter videoFilter = new PlayableVideoFilter();

    public UniqueEventFilter()
    {
    }

    public final boolean accept(Event event)
    {
        if (event.action != null && event.targetIsVideo())
        {
            // For example, with events (group g, video v1) then (group g, video v2), the second is
            // rejected by its group. A later (no group, v1) is rejected by its video id. A null
            // groupId always passes the group test.
            if (PlayableVideoFilter.isPlayable(event.targetVideo) && (event.groupId == null || !seenGroupIds.contains(event.groupId)) && !seenVideoIds.contains(event.targetVideo.id))
            {
                seenGroupIds.add(event.groupId);
                seenVideoIds.add(event.targetVideo.id);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean accepts(Object item)
    {
        return accept((Event)item);
    }

    /**
     * Call this before filtering a fresh list; otherwise ids seen in the previous pass keep
     * rejecting events.
     */
    public final void reset()
    {
        seenGroupIds.clear();
        seenVideoIds.clear();
    }
}
