package com.ixnerex.youtube;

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
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.robolectric.RuntimeEnvironment;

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

  private static void collect(View view, StringBuilder text) {
    if (view instanceof TextView) {
      text.append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }

  public void stop() {
    server.stop();
  }
}
