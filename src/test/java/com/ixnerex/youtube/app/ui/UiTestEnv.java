package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.outline.BaseInfoView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The app against a fresh feed server, with a user of the server's data signed in.
 */
final class UiTestEnv extends TestEnv {
  UiTestEnv(String email, String token) throws Exception {
    signIn(email, token);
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
}
