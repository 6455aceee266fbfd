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

/**
 * Sends clicks on playlist items to the click listener and long clicks to the long-click listener.
 * A sign-up-required failure for an account without a username becomes an empty page.
 */
public final class PlaylistItemClickHandler extends CommentsLoader
    implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

    private final ItemListAdapter adapter;
    private final VideoGridAdapter listAdapter;
    private PlaylistLongClickListener longClickListener;
    private final PlaylistClickListener playlistClickListener;

    public PlaylistItemClickHandler(Activity activity, GridContainer gridcontainer, ItemListAdapter itemlistadapter, Requester requester, ErrorHelper errorhelper, PlaylistClickListener playlistclicklistener)
    {
        super(activity, gridcontainer, itemlistadapter, requester, errorhelper);
        playlistClickListener = Preconditions.checkNotNull(playlistclicklistener, "onPlaylistClickListener can't be null");
        // A VideoGridAdapter wraps the item adapter, so clicks are registered on it and items are
        // read from its inner adapter. Otherwise the grid container delivers clicks directly.
        if (itemlistadapter instanceof VideoGridAdapter)
        {
            ((VideoGridAdapter)itemlistadapter).setOnItemClickListener(this);
            listAdapter = (VideoGridAdapter)itemlistadapter;
            adapter = listAdapter.getAdapter();
            return;
        } else
        {
            listAdapter = null;
            adapter = itemlistadapter;
            gridcontainer.setOnItemClickListener(this);
            return;
        }
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Adapter itemAdapter;
        // A null AdapterView falls back to the stored item adapter.
        if (adapterview != null)
        {
            itemAdapter = adapterview.getAdapter();
        } else
        {
            itemAdapter = adapter;
        }
        // Positions at or beyond the item count carry no playlist and are ignored.
        if (i < itemAdapter.getCount())
        {
            Playlist playlist = (Playlist)itemAdapter.getItem(i);
            if (playlist != null)
            {
                playlistClickListener.onPlaylistClick(playlist);
                return;
            }
        }
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag;
        // Without a long-click listener the long click is not consumed.
        if (longClickListener != null && (Playlist)(adapterview == null ? adapter : adapterview.getAdapter()).getItem(i) != null)
        {
            flag = longClickListener.onLongClick();
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final void onRequestFailed(GDataRequest gdatarequest, Exception exception)
    {
        // A request with user auth but an empty username that fails with sign-up required is
        // reported as success with an empty page, so the list shows no items instead of an error.
        if (gdatarequest.userAuth != null && TextUtils.isEmpty(gdatarequest.userAuth.username) && (exception instanceof GDataResponseException) && ((GDataResponseException)exception).containsYouTubeSignupRequiredError())
        {
            onPageLoaded(gdatarequest, (new Builder()).build());
            return;
        } else
        {
            super.onRequestFailed(gdatarequest, exception);
            return;
        }
    }

}
