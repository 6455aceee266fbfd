package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.ui.ToolbarHelper;
import com.ixnerex.youtube.core.model.Playlist;

/**
 * An adapter which shows a list of playlists, in addition to a "create new playlist" option.
 */
public final class PlaylistChooserAdapter extends PlaylistAdapter {

    /** # of header items at the beginning of the list. There's no footer items. */
    private int headerCount = 3;

    public PlaylistChooserAdapter(Context context, ToolbarHelper toolbarHelper, int styleId,
            boolean enableFilter) {
        super(context, null, R.layout.playlist_chooser_item);
    }

    @Override
    public final Object getItem(int position) {
        // Header positions have no backing playlist, so they return null.
        if (position < headerCount || position >= getCount()) {
            // no item for header rows or out-of-range positions
            return null;
        }

        // Shifts past the headers: position 3 reads playlist 0.
        return super.getItem(position - headerCount);
    }

    @Override
    public final int getCount() {
        // With 5 playlists this is 8 rows.
        return super.getCount() + headerCount;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position >= headerCount) {
            view = getPlaylistView((Playlist) super.getItem(position - headerCount), convertView, parent);
        } else {
            // Header rows reuse the playlist row layout and its holder tag.
            view = obtainView(convertView, parent);
            RowHolder holder = (RowHolder) view.getTag();
            if (position == 0) {
                holder.titleView.setText(context.getString(R.string.channel_watch_later));
                holder.iconView.setImageResource(R.drawable.ic_list_watch_later);
            } else if (position == 1) {
                holder.titleView.setText(context.getString(R.string.channel_favorites));
                holder.iconView.setImageResource(R.drawable.ic_list_favorite);
            } else if (position == 2) {
                holder.titleView.setText(context.getString(R.string.create_playlist_entry));
                holder.iconView.setImageResource(R.drawable.ic_list_add_new);
            }

            // hide the secondary view and show the icon
            holder.secondaryView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
