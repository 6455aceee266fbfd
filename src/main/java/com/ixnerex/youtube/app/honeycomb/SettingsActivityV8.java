package com.ixnerex.youtube.app.honeycomb;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ixnerex.youtube.R;

/**
 * The settings screen below API 11, which has no preference fragments: all preferences on one
 * screen.
 */
public class SettingsActivityV8 extends PreferenceActivity {

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.general_prefs);
    addPreferencesFromResource(R.xml.prefetch_prefs);
  }
}
