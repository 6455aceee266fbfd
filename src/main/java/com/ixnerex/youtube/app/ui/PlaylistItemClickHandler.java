/*
 * Extends CommentsLoader with click handling for a grid of playlists. A click is resolved to a
 * Playlist and passed to the PlaylistClickListener, and a long click goes to an optional
 * PlaylistLongClickListener. The constructor picks where clicks are registered: on the adapter
 * when it is a VideoGridAdapter, otherwise on the grid. Request failures are also overridden, so a
 * sign-up-required error on a request with an empty username becomes an empty page instead of an
 * error.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Page.Builder;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class PlaylistItemClickHandler extends CommentsLoader
    implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

    private final ItemListAdapter adapter;
    private final VideoGridAdapter listAdapter;
    private PlaylistLongClickListener longClickListener;
    private final PlaylistClickListener playlistClickListener;

    public PlaylistItemClickHandler(Activity activity, GridContainer grid, ItemListAdapter itemAdapter, Requester requester, ErrorHelper errorHelper, PlaylistClickListener playlistClickListener)
    {
        super(activity, grid, itemAdapter, requester, errorHelper);
        this.playlistClickListener = Preconditions.checkNotNull(playlistClickListener, "onPlaylistClickListener can't be null");
        // A VideoGridAdapter wraps an inner ItemListAdapter. That inner adapter is kept for
        // lookups when a click arrives without a parent AdapterView.
        if (itemAdapter instanceof VideoGridAdapter)
        {
            ((VideoGridAdapter)itemAdapter).setOnItemClickListener(this);
            listAdapter = (VideoGridAdapter)itemAdapter;
            adapter = listAdapter.getAdapter();
            return;
        } else
        {
            listAdapter = null;
            adapter = itemAdapter;
            grid.setOnItemClickListener(this);
            return;
        }
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Adapter itemAdapter;
        // parent is null for clicks that do not come from an AdapterView; positions then index the
        // stored adapter.
        if (parent != null)
        {
            itemAdapter = parent.getAdapter();
        } else
        {
            itemAdapter = adapter;
        }
        // Positions at or past the item count are ignored, and so are null items.
        if (position < itemAdapter.getCount())
        {
            Playlist playlist = (Playlist)itemAdapter.getItem(position);
            if (playlist != null)
            {
                playlistClickListener.onPlaylistClick(playlist);
                return;
            }
        }
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        boolean handled;
        // Without a long-click listener the long click is not consumed.
        if (longClickListener != null && (Playlist)(parent == null ? adapter : parent.getAdapter()).getItem(position) != null)
        {
            handled = longClickListener.onLongClick();
        } else
        {
            handled = false;
        }
        return handled;
    }

    public final void onRequestFailed(GDataRequest request, Exception exception)
    {
        // The failure is swallowed only when the request carries user auth with an empty username
        // and the response reports the sign-up-required error. In that case an empty Page goes to
        // onPageLoaded, so the list shows no playlists instead of an error. Every other failure
        // goes to the superclass handler.
        if (request.userAuth != null && TextUtils.isEmpty(request.userAuth.username) && (exception instanceof GDataResponseException) && ((GDataResponseException)exception).containsYouTubeSignupRequiredError())
        {
            onPageLoaded(request, (new Builder()).build());
            return;
        } else
        {
            super.onRequestFailed(request, exception);
            return;
        }
    }

}
