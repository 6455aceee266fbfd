package com.ixnerex.youtube.core.loader;

import android.content.SharedPreferences;

/**
 * Keeps the signed-in account's name in SharedPreferences, and the referrer of the video that
 * plays now.
 */
public final class UserAuthStore {

  private static final String KEY_ACCOUNT_NAME = "user_account";

  private final SharedPreferences preferences;
  private String referrer;

  public UserAuthStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** The signed-in account's name, or null when signed out. */
  public String getAccountName() {
    return preferences.getString(KEY_ACCOUNT_NAME, null);
  }

  /** Null signs out. */
  public void setAccountName(String accountName) {
    preferences.edit().putString(KEY_ACCOUNT_NAME, accountName).commit();
  }

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }
}
