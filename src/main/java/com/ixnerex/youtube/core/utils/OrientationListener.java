package com.ixnerex.youtube.core.utils;

/**
 * Told by DeviceOrientationHelper when the device has settled in a new orientation.
 */
public interface OrientationListener {

  void onOrientationSettled();
}
