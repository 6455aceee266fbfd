package com.ixnerex.youtube.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Answers questions about the active network, as the host's ConnectivityManager reports it.
 */
public class NetworkStatus {

  private final ConnectivityManager connectivityManager;

  public NetworkStatus(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
  }

  public boolean isConnected() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** Whether the active network is billed by use; mobile networks are before API 16. */
  public boolean isMetered() {
    if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
      return connectivityManager.isActiveNetworkMetered();
    }
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
  }

  public boolean isUnmeteredConnection() {
    return isConnected() && !isMetered();
  }

  /** Any connected network but mobile is fast; mobile is fast from HSPA (3.5G) up. */
  public boolean isFastNetwork() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return false;
    }
    if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return true;
    }
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_LTE:
        return true;
      default:
        return false;
    }
  }
}
