/*
 * Inflates a comment row only when the list offers no recycled view. It stores a
 * CommentViewFactory holder in the row's tag and lets that holder fill the row for each position.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;

/**
 * A list of comments in R.layout.comment_item rows.
 */
public final class CommentsAdapter extends ItemListAdapter {

  private final LayoutInflater inflater;
  private final CommentViewFactory renderer;

  public CommentsAdapter(Activity activity) {
    inflater = LayoutInflater.from(activity);
    renderer = new CommentViewFactory(activity);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.comment_item, parent, false);
      // The tag carries the holder across recycling, so a convert view must come from this adapter
      // for the cast below to hold.
      view.setTag(renderer.createRenderer(view, parent));
    }
    return ((ItemRenderer) view.getTag()).render(position, getItem(position));
  }
}
