package com.ixnerex.youtube.app.honeycomb.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.FeedServer;

/** The app against a fresh feed server, with accounts of the server's users on the device. */
final class PhoneEnv {
  final FeedServer server = FeedServer.start(0, null);
  final YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();

  PhoneEnv() throws Exception {
    app.getPreferences().edit().putString("gdata_base_uri", server.baseUri()).commit();
  }

  /** Puts the account on the device; the app signs it in when it asks. */
  void addAccount(String email, String token) {
    Account account = new Account(email, "com.google");
    AccountManager accountManager = AccountManager.get(app);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, GoogleAuthProvider.SCOPE, token);
  }

  void signIn(String email, String token) {
    addAccount(email, token);
    app.getUserAuthStore().setAccountName(email);
  }

  /** Runs the main looper until the condition holds, or fails after 5 s. */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.call());
  }

  /** Waits until the list shows the text in one of its rows. */
  static void awaitRow(View list, String text) throws Exception {
    await(() -> rows(list).contains(text + "\n"));
  }

  /** The texts of all rows of a list, one a line. */
  static String rows(View list) {
    Adapter adapter = (list instanceof PagedListView ? ((PagedListView) list).getListView()
        : (AbsListView) list).getAdapter();
    StringBuilder text = new StringBuilder();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      collect(adapter.getView(i, null, new FrameLayout(list.getContext())), text);
    }
    return text.toString();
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
}
