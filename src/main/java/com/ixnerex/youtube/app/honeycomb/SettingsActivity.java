package com.ixnerex.youtube.app.honeycomb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.ixnerex.youtube.R;

import java.util.List;

/**
 * The settings screen from API 11 on: a list of headers, each opening a fragment of preferences
 * that the app reads from the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

  @Override
  public void onBuildHeaders(List<Header> target) {
    loadHeadersFromResource(R.xml.settings_headers, target);
  }

  @Override
  protected boolean isValidFragment(String fragmentName) {
    return GeneralPrefsFragment.class.getName().equals(fragmentName)
        || PrefetchPrefsFragment.class.getName().equals(fragmentName);
  }

  /** Feed content and search history. */
  public static class GeneralPrefsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.general_prefs);
    }
  }

  /** What is downloaded ahead of time. */
  public static class PrefetchPrefsFragment extends PreferenceFragment {

    /** Opens the settings right at this fragment; the prefetch notification uses it. */
    public static Intent createIntent(Context context) {
      return new Intent(context, SettingsActivity.class)
          .putExtra(EXTRA_SHOW_FRAGMENT, PrefetchPrefsFragment.class.getName())
          .putExtra(EXTRA_NO_HEADERS, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.prefetch_prefs);
    }
  }
}
