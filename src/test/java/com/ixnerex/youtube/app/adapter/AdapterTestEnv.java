package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Page;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.FeedServer;

/**
 * The app against a fresh feed server, an activity and a parent for rows.
 */
final class AdapterTestEnv {
  final FeedServer server;
  final YouTubeApplication app;
  final Activity activity;
  final FrameLayout parent;

  AdapterTestEnv() throws Exception {
    server = FeedServer.start(0, null);
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("gdata_base_uri", server.baseUri()).commit();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    parent = new FrameLayout(activity);
  }

  /** Signs the server's user with this account and token in. */
  void signIn(String email, String token) {
    Account account = new Account(email, "com.google");
    AccountManager accountManager = AccountManager.get(app);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, GoogleAuthProvider.SCOPE, token);
    app.getUserAuthStore().setAccountName(email);
  }

  /** The first page of a feed, read through the app's client. */
  Page<?> page(final GDataRequest request) throws Exception {
    return (Page<?>) answer(callback ->
        app.getGDataClient().getFeedRequester().request(request, callback));
  }

  /** The answer of a call, read on the main looper: its response or its exception. */
  static Object answer(Consumer<RequestCallback> call) throws Exception {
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

  /** Runs the main looper until the condition holds, or fails after 5 s. */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.call());
  }

  void stop() {
    server.stop();
  }
}
