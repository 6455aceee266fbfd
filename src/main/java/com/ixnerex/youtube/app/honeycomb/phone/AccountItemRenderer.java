/*
 * Renders one row of the account list. It sets the row's title from the AccountLayerItem's string
 * resource and leaves the thumbnail to a renderer that the owning adapter's renderer factory
 * builds for the same view.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ItemRenderer;

/**
 * One row of the account page: the list's title and its thumbnail.
 */
final class AccountItemRenderer implements ItemRenderer {

  final AccountLayerAdapter owner;
  private final View view;
  private final TextView titleView;
  private final ItemRenderer thumbnailRenderer;

  AccountItemRenderer(AccountLayerAdapter owner, View view, ViewGroup parent) {
    this.owner = owner;
    this.view = view;
    titleView = (TextView) view.findViewById(R.id.title);
    // Built once for this row view, so every later render of the view reuses it.
    thumbnailRenderer = owner.renderer.createRenderer(view, parent);
  }

  @Override
  public View render(int position, Object item) {
    // The item must be an AccountLayerItem; any other type throws ClassCastException.
    titleView.setText(((AccountLayer.AccountLayerItem) item).titleRes);
    thumbnailRenderer.render(position, item);
    return view;
  }
}
