package com.ixnerex.youtube.app.remote;

/**
 * The answer of SsdpClient.connect, on the main thread: the TV's status, or that no TV on the
 * local network has the id.
 */
public interface RemoteListener {

  void onRemoteStatus(RemoteStatus remoteStatus);

  void onDeviceNotFound();
}
