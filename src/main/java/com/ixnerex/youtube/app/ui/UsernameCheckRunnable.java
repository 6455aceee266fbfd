/*
 * Posted after a typing pause, it requests an availability check only if the field still holds the
 * text captured when it was posted. Checks for outdated text are dropped.
 */
package com.ixnerex.youtube.app.ui;

final class UsernameCheckRunnable implements Runnable {
  final UsernameCreationDialog owner;
  final String expectedText;

  UsernameCheckRunnable(UsernameCreationDialog owner, String expectedText) {
    this.owner = owner;
    this.expectedText = expectedText;
  }

  @Override
  public final void run() {
    final String newText = owner.usernameInput.getEditableText().toString();
    if (newText.equals(expectedText)) {
      owner.fetchSuggestions(false);
    }
  }
}
