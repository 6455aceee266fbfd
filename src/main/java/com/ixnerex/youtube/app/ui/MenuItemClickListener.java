/*
 * Forwards a row click in the menu list to the owning menu's ItemActionListener, passing the row
 * position and the tag of the view the menu is anchored to.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final WatchLaterMenu owner;

  MenuItemClickListener(WatchLaterMenu watchLaterMenu)
  {
    this.owner = watchLaterMenu;
  }

  /**
   * If either the listener or the anchor is null, the click is ignored and the menu stays open;
   * the id argument is not used.
   */
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The menu closes only when the listener reports the action as handled.
    if ((this.owner.itemActionListener != null) && (this.owner.anchorView != null)
        && this.owner.itemActionListener.onAction(position, this.owner.anchorView.getTag()))
      this.owner.dismiss();
  }
}
