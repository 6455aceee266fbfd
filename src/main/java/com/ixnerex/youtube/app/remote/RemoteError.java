package com.ixnerex.youtube.app.remote;

/**
 * A failure to reach or start the app on a screen: its id and the message shown for it.
 */
public final class RemoteError {

  public final String id;
  public final int messageResId;
  /** Whether the message is shown to the user. */
  public final boolean visible;

  public RemoteError(String id, int messageResId, boolean visible) {
    this.id = id;
    this.messageResId = messageResId;
    this.visible = visible;
  }
}
