/*
 * Shared RemoteError constants for lounge server and screen launch failures. Each pairs an
 * identifier with a string resource and the flag true. The timeout and lounge connection errors
 * reuse one message resource.
 */
package com.ixnerex.youtube.app.remote;

import com.ixnerex.youtube.R;

public final class RemoteErrors {

  public static final RemoteError LOUNGE_SERVER_CONNECTION_ERROR = new RemoteError(
      "LoungeServerConnectionError", R.string.error_connecting_to_screen, true);

  public static final RemoteError DEVICE_BUSY_ERROR = new RemoteError("LaunchFailDeviceBusy",
      R.string.error_youtube_device_busy, true);

  public static final RemoteError LAUNCH_TIMEOUT_ERROR = new RemoteError("LaunchFailTimeout",
      R.string.error_connecting_to_screen, true);

  public static final RemoteError NEEDS_INSTALL_ERROR = new RemoteError("LaunchFailNeedsInstall",
      R.string.error_youtube_tv_needs_install, true);
}
