/*
 * Callback for a chosen menu row: it gets the row position and the anchor view's tag, and returns
 * true to close the menu.
 */
package com.ixnerex.youtube.app.ui;

public interface ItemActionListener
{
  boolean onAction(int position, Object tag);
}
