package com.ixnerex.youtube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.FeedServer;

/**
 * The app against a fresh feed server; accounts of the server's users can be put on the device
 * and signed in. The tests' one place for that setup and for waiting on the main looper.
 */
public class TestEnv {
  public final FeedServer server;
  public final YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();

  public TestEnv() throws Exception {
    server = FeedServer.start(0, null);
    app.getPreferences().edit().putString("gdata_base_uri", server.baseUri()).commit();
  }

  /** Puts the account with its token on the device; the app signs it in when it asks. */
  public static Account addAccount(String email, String token) {
    Account account = new Account(email, "com.google");
    AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, GoogleAuthProvider.SCOPE, token);
    return account;
  }

  /** Puts the account on the device and makes it the signed-in one. */
  public void signIn(String email, String token) {
    addAccount(email, token);
    app.getUserAuthStore().setAccountName(email);
  }

  /** Runs the main looper until the condition holds, or fails after 5 s. */
  public static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.call());
  }

  /** The answer of a call, read on the main looper: its response or its exception. */
  public static Object answer(Consumer<RequestCallback> call) throws Exception {
    final Object[] slot = new Object[1];
    call.accept(new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        slot[0] = response;
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        slot[0] = exception;
      }
    });
    await(() -> slot[0] != null);
    return slot[0];
  }

  /** Waits until the list or grid shows the text in one of its rows. */
  public static void awaitRow(View list, String text) throws Exception {
    await(() -> rows(list).contains(text + "\n"));
  }

  /** The texts of all rows of a list or grid, one a line. */
  public static String rows(View list) {
    Adapter adapter = (list instanceof PagedListView ? ((PagedListView) list).getListView()
        : (AbsListView) list).getAdapter();
    StringBuilder text = new StringBuilder();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      collect(adapter.getView(i, null, new FrameLayout(list.getContext())), text);
    }
    return text.toString();
  }

  private static <T> T find(View view, Class<T> type) {
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return type.isInstance(view) ? type.cast(view) : null;
  }

  private static void collect(View view, StringBuilder text) {
    if (view instanceof TextView) {
      text.append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }

  /** The host's player, which plays the streams of the video; set once the app makes it. */
  public MediaPlayer[] playable(String videoId) {
    MediaPlayer[] player = new MediaPlayer[1];
    ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
    for (String format : new String[] {"22", "18", "36", "17"}) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
          Uri.parse(server.baseUri() + "stream/" + videoId + "/" + format)),
          new MediaInfo(412000, 0));
    }
    return player;
  }

  public void stop() {
    server.stop();
  }

  /**
   * Types the text into the activity's search box, waits until its suggestions hold the query,
   * picks that one and gives the intent that the pick starts.
   */
  public static Intent pickSuggestion(Activity activity, String text, String query)
      throws Exception {
    View decor = activity.getWindow().getDecorView();
    await(() -> find(decor, SearchView.class) != null);
    SearchView box = find(decor, SearchView.class);
    // The box asks for suggestions only in a visible window, which the host does not report.
    ((ViewRootImpl) decor.getParent()).dispatchAppVisibility(true);
    CursorAdapter suggestions = box.getSuggestionsAdapter();
    await(() -> {
      suggestions.changeCursor(suggestions.runQueryOnBackgroundThread(text));
      Cursor cursor = suggestions.getCursor();
      return cursor != null && cursor.getCount() == 1 && cursor.moveToFirst() && query.equals(
          cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
    });
    AutoCompleteTextView field = (AutoCompleteTextView) box.findViewById(
        box.getResources().getIdentifier("search_src_text", "id", "android"));
    field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * The host's SearchManager knows no searchable configuration (it answers null); this one finds it
   * in the manifest as the platform does: the activity's own, else the default_searchable that the
   * activity or else the application names.
   */
  @Implements(SearchManager.class)
  public static class ShadowSearchManager {
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName activity) throws Exception {
      Context app = RuntimeEnvironment.getApplication();
      PackageManager packages = app.getPackageManager();
      ActivityInfo info = packages.getActivityInfo(activity, PackageManager.GET_META_DATA);
      Bundle own = info.metaData != null ? info.metaData : new Bundle();
      if (!own.containsKey("android.app.searchable")) {
        String searchable = own.getString("android.app.default_searchable", packages
            .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
            .metaData.getString("android.app.default_searchable"));
        info = packages.getActivityInfo(new ComponentName(app, app.getPackageName() + searchable),
            PackageManager.GET_META_DATA);
      }
      return SearchableInfo.getActivityMetaData(app, info, 0);
    }
  }
}
