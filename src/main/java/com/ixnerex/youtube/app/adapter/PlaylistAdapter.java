/*
 * Fills playlist rows from Playlist items and reuses recycled rows through a RowHolder kept in the
 * tag. Thumbnails come from outside through setThumbnail and are kept by content URI. Each new
 * thumbnail redraws the list, and getPlaylistView looks the bitmap up while binding.
 * getPlaylistView and obtainView are final and package-visible, so code in this package can bind a
 * Playlist into a row without going through getView.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.Playlist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playlists in rows of title, video count and thumbnail; a thumbnail is set by the playlist's
 * content URI.
 */
public class PlaylistAdapter extends ItemListAdapter {

  final Context context;
  private final LayoutInflater inflater;
  private final int layoutRes;
  /**
   * Bitmaps by playlist content URI. A playlist with none set gets a null bitmap, which clears any
   * image left in a recycled row.
   */
  private final Map<Uri, Bitmap> thumbnails = new HashMap<Uri, Bitmap>();

  public PlaylistAdapter(Activity activity) {
    this(activity, null, R.layout.playlist_item);
  }

  /**
   * @param playlists the first playlists, or null for none
   */
  PlaylistAdapter(Context context, List<Playlist> playlists, int layoutRes) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutRes = layoutRes;
    if (playlists != null) {
      addAll(playlists);
    }
  }

  public void setThumbnail(Uri contentUri, Bitmap bitmap) {
    // Replaces any earlier bitmap for the same URI, and the whole list is notified, not just the
    // matching row.
    thumbnails.put(contentUri, bitmap);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getPlaylistView((Playlist) getItem(position), convertView, parent);
  }

  final View getPlaylistView(Playlist playlist, View convertView, ViewGroup parent) {
    View view = obtainView(convertView, parent);
    RowHolder holder = (RowHolder) view.getTag();
    holder.titleView.setText(playlist.title);
    // The plural form is chosen by size, and size is also the format argument: 1 picks the
    // singular string, 5 the plural.
    holder.secondaryView.setText(context.getResources().getQuantityString(
        R.plurals.playlist_video_count, playlist.size, playlist.size));
    // Set visible on every bind, whatever state the row view came with.
    holder.secondaryView.setVisibility(View.VISIBLE);
    holder.iconView.setImageBitmap(thumbnails.get(playlist.contentUri));
    return view;
  }

  /** The row view to fill: the recycled one or a new one, with its RowHolder as tag. */
  final View obtainView(View convertView, ViewGroup parent) {
    if (convertView != null) {
      // A recycled view must carry a RowHolder, because getPlaylistView casts its tag.
      return convertView;
    }
    View view = inflater.inflate(layoutRes, parent, false);
    view.setTag(new RowHolder(view));
    return view;
  }

  /** The views of a playlist row. */
  static final class RowHolder {
    final TextView titleView;
    final ImageView iconView;
    final TextView secondaryView;

    RowHolder(View view) {
      titleView = (TextView) view.findViewById(R.id.title);
      iconView = (ImageView) view.findViewById(R.id.icon);
      secondaryView = (TextView) view.findViewById(R.id.secondary);
    }
  }
}
