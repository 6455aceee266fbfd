/*
 * Draws FeedbackOption items from the ItemListAdapter base as feedback_list_item rows, with a
 * title and subtitle taken from string resources. Android may pass a recycled convertView, so each
 * call sets both text views again instead of relying on earlier content.
 */
package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * This class provides the layout for items in the feedback dialog.
 */
final class FeedbackOptionAdapter extends ItemListAdapter {
  final FeedbackDialogFactory owner;
  private final LayoutInflater inflater;

  public FeedbackOptionAdapter(FeedbackDialogFactory owner, Context context) {
    this.owner = owner;
    // The context must be non-null because LayoutInflater.from reads it.
    Preconditions.checkNotNull(context, "context may not be null");
    inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View itemView = convertView;
    if (itemView == null) {
      // Inflating against the parent with attachToRoot false gives the row the parent's layout
      // params without adding it to the parent.
      itemView = inflater.inflate(R.layout.feedback_list_item, parent, false);
    }

    // Items must be FeedbackOption objects; otherwise the cast fails.
    FeedbackOption option = (FeedbackOption) getItem(position);

    TextView title = (TextView) itemView.findViewById(R.id.title);
    TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);

    // A layout without the view is skipped rather than dereferenced.
    if (title != null) {
      title.setText(option.titleRes);
    }

    if (subtitle != null) {
      subtitle.setText(option.subtitleRes);
    }

    return itemView;
  }
}
