package com.ixnerex.youtube.app.ui;

/**
 * Hears the buttons of a {@link StatusViewHolder}: its action button ("Load more") and its retry
 * button.
 */
public interface CommentsStatusListener {

  void onActionClick();

  void onRetryClick();
}
