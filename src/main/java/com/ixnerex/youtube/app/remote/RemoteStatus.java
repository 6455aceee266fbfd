package com.ixnerex.youtube.app.remote;

/**
 * What SsdpClient found on the local network: the screen of the TV.
 */
public final class RemoteStatus {

  public final Screen screen;

  public RemoteStatus(Screen screen) {
    this.screen = screen;
  }
}
