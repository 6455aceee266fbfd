package com.ixnerex.youtube.app.ui;

/**
 * Hears an {@link ItemSelectorAdapter} switch cards: the card left is deselected before the new
 * one is selected. Both get the card's view id.
 */
public interface SelectionListener {

  void onItemSelected(int id);

  void onItemDeselected(int id);
}
