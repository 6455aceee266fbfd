package com.ixnerex.youtube.app.adapter;

/**
 * Hears the loading state of a {@link CommentItemOutline}, to show it under the list.
 */
public interface CommentItemListener {

  /** A page is being requested. */
  void showLoading();

  /** The requested items are shown and more can be loaded. */
  void hideLoading();

  /** All items are shown: nothing more to load. */
  void showError();

  /** The list has no items. */
  void showEmpty();

  /** A page failed to load; retry tells whether asking again may help. */
  void showMessage(String message, boolean retry);
}
