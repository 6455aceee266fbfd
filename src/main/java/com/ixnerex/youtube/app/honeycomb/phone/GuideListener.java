/*
 * Callback contract for the guide: selecting an item by name, with a flag for user-started
 * choices, hiding the guide and drawer changes.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

public abstract interface GuideListener {
  public abstract boolean onItemSelected(String itemName, boolean userAction);
  public abstract void onHide();
  public abstract void onDrawerChanged();
}
