/*
 * Opens the settings activity on chosen preference fragments and checks their effects. Turning on
 * the pause-search-history preference keeps a search out of the suggestions provider. A search
 * made after turning it off is recorded. A separate test opens the prefetch screen through the
 * intent its fragment builds.
 */
package com.ixnerex.youtube.app.honeycomb;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.SearchSuggestionsProvider;
import com.ixnerex.youtube.app.honeycomb.phone.ResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /**
   * Builds the activity from the intent and returns the last fragment its manager lists, cast to a
   * preference fragment, or null if there is none.
   */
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
  public void pausedSearchHistoryKeepsASearchOutOfTheSuggestions() throws Exception {
    TestEnv env = new TestEnv();
    // EXTRA_SHOW_FRAGMENT makes the activity open straight on the general preferences fragment.
    CheckBoxPreference pause = (CheckBoxPreference) open(new Intent(env.app, SettingsActivity.class)
        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
            SettingsActivity.GeneralPrefsFragment.class.getName()))
        .findPreference("no_search_history");
    pause.setChecked(true);
    // Setting up a results activity with a query runs that search, which is recorded unless
    // history is paused.
    Robolectric.buildActivity(ResultsActivity.class, ResultsActivity.newIntent(env.app, "pasta"))
        .setup();
    pause.setChecked(false);
    Robolectric.buildActivity(ResultsActivity.class, ResultsActivity.newIntent(env.app, "bread"))
        .setup();

    Uri suggestions = Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/suggestions");
    // Polls the provider until its query column, each row followed by a space, reads exactly
    // "bread ". That means the second search is stored and the paused one is not.
    TestEnv.await(() -> {
      Cursor cursor = env.app.getContentResolver().query(suggestions, new String[] {"query"}, null,
          null, null);
      String queries = "";
      while (cursor.moveToNext()) {
        queries += cursor.getString(0) + " ";
      }
      cursor.close();
      return queries.equals("bread ");
    });
    env.stop();
  }

  /** The prefetch notification opens the settings through this intent, found by reflection. */
  @Test
  public void prefetchIntentOpensThePrefetchSettings() throws Exception {
    Intent intent = (Intent) Class
        .forName("com.ixnerex.youtube.app.honeycomb.SettingsActivity$PrefetchPrefsFragment")
        .getMethod("createIntent", Context.class).invoke(null, RuntimeEnvironment.getApplication());
    // The intent must open a fragment that holds the prefetch preference as a checkbox.
    assertTrue(open(intent).findPreference("prefetch_watch_later") instanceof CheckBoxPreference);
  }
}
