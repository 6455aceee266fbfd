/*
 * Inflates R.layout.related_artist_item rows when nothing is recycled and writes each artist's
 * name into the row's name text. No holder is kept, so the name view is looked up on every call.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.ArtistBundle;

/**
 * Related artists (ArtistBundle.Related), each shown by its name.
 */
public final class RelatedArtistsAdapter extends ItemListAdapter {

  private final LayoutInflater inflater;

  public RelatedArtistsAdapter(Activity activity) {
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.related_artist_item, parent, false);
    }
    // Items must be ArtistBundle.Related; any other type fails the cast.
    ArtistBundle.Related artist = (ArtistBundle.Related) getItem(position);
    ((TextView) view.findViewById(R.id.name)).setText(artist.name);
    return view;
  }
}
