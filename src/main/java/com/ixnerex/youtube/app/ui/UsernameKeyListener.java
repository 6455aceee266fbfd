/*
 * Swallows the search key while the username dialog is showing by returning true for it. Every
 * other key returns false and gets the default handling.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UsernameKeyListener implements DialogInterface.OnKeyListener {
  final UsernameCreationDialog owner;

  UsernameKeyListener(UsernameCreationDialog owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Consume the search key
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return false;
  }
}
