/*
 * Caches the three child views of one menu row, found once when the row is inflated, so
 * ContextMenuAdapter.getView can rebind a recycled row without calling findViewById again.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;

final class ContextMenuViewHolder
{
  final ContextMenuAdapter adapter;
  public final ImageView icon;
  public final TextView primaryText;
  public final TextView secondaryText;

  /**
   * A field stays null when the inflated layout has no view with that id; the adapter checks for
   * that before binding.
   */
  public ContextMenuViewHolder(ContextMenuAdapter adapter, View view)
  {
    this.adapter = adapter;
    primaryText = ((TextView)view.findViewById(R.id.primary_text));
    secondaryText = ((TextView)view.findViewById(R.id.secondary_text));
    icon = ((ImageView)view.findViewById(R.id.icon));
  }
}
