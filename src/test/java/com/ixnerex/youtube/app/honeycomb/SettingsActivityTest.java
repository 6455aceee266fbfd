package com.ixnerex.youtube.app.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.ixnerex.youtube.app.YouTubeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  private static PreferenceFragment open(Intent intent) {
    SettingsActivity activity =
        Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    PreferenceFragment fragment = null;
    for (Fragment f : activity.getFragmentManager().getFragments()) {
      fragment = (PreferenceFragment) f;
    }
    return fragment;
  }

  @Test
  public void changingTheServerAddressChangesTheConfig() {
    YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    PreferenceFragment fragment = open(new Intent(app, SettingsActivity.class)
        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
            SettingsActivity.GeneralPrefsFragment.class.getName()));
    EditTextPreference address = (EditTextPreference) fragment.findPreference("gdata_base_uri");
    assertEquals("http://localhost:8080/", address.getText());

    address.setText("http://127.0.0.1:9999/");

    assertEquals("http://127.0.0.1:9999/", app.getConfig().getGDataBaseUri().toString());
  }

  /** The prefetch notification opens the settings through this intent, found by reflection. */
  @Test
  public void prefetchIntentOpensThePrefetchSettings() throws Exception {
    Intent intent = (Intent) Class
        .forName("com.ixnerex.youtube.app.honeycomb.SettingsActivity$PrefetchPrefsFragment")
        .getMethod("createIntent", Context.class).invoke(null, RuntimeEnvironment.getApplication());
    assertTrue(open(intent).findPreference("prefetch_watch_later") instanceof CheckBoxPreference);
  }
}
