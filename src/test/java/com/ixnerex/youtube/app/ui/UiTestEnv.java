package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.outline.BaseInfoView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.FeedServer;

/**
 * The app against a fresh feed server, with a user of the server's data signed in.
 */
final class UiTestEnv {
  final FeedServer server;
  final YouTubeApplication app;

  UiTestEnv(String email, String token) throws Exception {
    server = FeedServer.start(0, null);
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("gdata_base_uri", server.baseUri()).commit();
    Account account = new Account(email, "com.google");
    AccountManager accountManager = AccountManager.get(app);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, GoogleAuthProvider.SCOPE, token);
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
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return slot[0] != null;
      }
    });
    return slot[0];
  }

  /** A navigator that records each call as "method arg,arg,...". */
  static Navigator navigator(final List<String> calls) {
    return (Navigator) Proxy.newProxyInstance(Navigator.class.getClassLoader(),
        new Class<?>[] {Navigator.class}, (proxy, method, args) -> {
          StringBuilder call = new StringBuilder(method.getName());
          for (int i = 0; args != null && i < args.length; i++) {
            call.append(i == 0 ? " " : ",").append(args[i]);
          }
          calls.add(call.toString());
          return null;
        });
  }

  /** The texts of the visible views of all rows a section shows, one a line. */
  static String text(BaseInfoView section) {
    StringBuilder text = new StringBuilder();
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    for (int i = 0; i < section.getCount(); i++) {
      collect(section.getView(i, null, parent), text);
    }
    return text.toString();
  }

  private static void collect(View view, StringBuilder text) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      text.append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }

  void stop() {
    server.stop();
  }
}
