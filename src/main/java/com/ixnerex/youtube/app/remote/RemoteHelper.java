package com.ixnerex.youtube.app.remote;

/**
 * Keeps the status of the TV the watch screen was opened for, for the views that show it.
 */
public final class RemoteHelper {

  private RemoteStatus remoteStatus;

  public RemoteStatus getRemoteStatus() {
    return remoteStatus;
  }

  public void setRemoteStatus(RemoteStatus remoteStatus) {
    this.remoteStatus = remoteStatus;
  }
}
