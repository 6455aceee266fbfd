/*
 * Creates a DetailedPlaylistViewHolder for each new row view, looking up the playlist_item
 * container and the title inside it once so later binds skip the lookups.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.utils.Preconditions;

final class DetailedPlaylistRenderer extends AbstractVideoRenderer {

  final Context context;

  DetailedPlaylistRenderer(Context context) {
    this.context = context;
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    Preconditions.checkNotNull(context, "context cannot be null");

    // The title is searched inside playlist_item rather than in the whole row view.
    View itemView = view.findViewById(R.id.playlist_item);
    TextView title = (TextView) itemView.findViewById(R.id.title);

    return new DetailedPlaylistViewHolder(this, title, itemView);
  }
}
