/*
 * Tests UserAuthorizer over its auth provider and a UserAuthStore backed by the default shared
 * preferences, with accounts and tokens supplied by Robolectric's shadow AccountManager. Every
 * call goes through authorize(), which clears the outcome, starts the request with or without an
 * activity, and polls until a callback has set the outcome. The first test shows that with no
 * stored sign-in, a request without an activity ends cancelled. With an activity it signs in, and
 * later calls no longer need one.
 */
package com.ixnerex.youtube.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.UserAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;

@RunWith(RobolectricTestRunner.class)
public class UserAuthorizerTest {

  /**
   * The account that some tests add to the shadow manager; with none added, authorization has no
   * account to use.
   */
  private static final Account ANN = new Account("ann@example.com", "com.google");

  private Activity activity;
  private AccountManager accountManager;
  private ShadowAccountManager accounts;
  private UserAuthorizer authorizer;
  /**
   * Shared by every call; authorize() resets its outcome first so that an earlier result is not
   * read again.
   */
  private final Result result = new Result();

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    accountManager = AccountManager.get(activity);
    accounts = shadowOf(accountManager);
    authorizer = new UserAuthorizer(new GoogleAuthProvider(accountManager),
        new UserAuthStore(PreferenceManager.getDefaultSharedPreferences(activity)));
  }

  /**
   * Returns the outcome text, or null if none arrived within 100 polls of 10 ms, about one second.
   */
  private String authorize(boolean withActivity) throws InterruptedException {
    result.outcome = null;
    if (withActivity) {
      authorizer.authorize(activity, result);
    } else {
      authorizer.authorize(result);
    }
    // AccountManager answers from a worker thread through the main looper.
    for (int i = 0; i < 100 && result.outcome == null; i++) {
      // The sleep gives the worker thread time to post its reply, and idling the looper then runs
      // that reply on the main thread.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return result.outcome;
  }

  @Test
  public void deviceAccountTokenSignsInAndReachesTheCallback() throws Exception {
    accounts.addAccount(ANN);
    accountManager.setAuthToken(ANN, GoogleAuthProvider.SCOPE, "tok-ann");

    // With no stored sign-in and no activity, the authorizer reports cancelled even though the
    // account and token exist.
    assertEquals("cancelled", authorize(false));
    assertEquals("authorized ann@example.com tok-ann", authorize(true));
    assertTrue(authorizer.isSignedIn());
    // Once signed in, a call without an activity returns the same account and token.
    assertEquals("authorized ann@example.com tok-ann", authorize(false));
  }

  @Test
  public void noAccountEndsCancelled() throws Exception {
    assertEquals("cancelled", authorize(true));
    assertFalse(authorizer.isSignedIn());
  }

  @Test
  public void failingTokenEndsInError() throws Exception {
    accounts.addAccount(ANN);
    // Makes the next token request fail, which the authorizer reports as an error naming the
    // account, leaving the user signed out.
    accounts.setAuthenticationErrorOnNextResponse(true);

    assertEquals("error ann@example.com", authorize(true));
    assertFalse(authorizer.isSignedIn());
  }

  private static final class Result implements AuthCallback {
    /**
     * volatile so a write made on any thread is seen by the polling loop.
     */
    volatile String outcome;

    @Override
    public void onAuthorized(UserAuth userAuth) {
      outcome = "authorized " + userAuth.accountName + " " + userAuth.authToken;
    }

    @Override
    public void onAuthCancelled() {
      outcome = "cancelled";
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
      outcome = "error " + accountName;
    }
  }
}
