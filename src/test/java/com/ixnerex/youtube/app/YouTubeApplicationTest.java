/*
 * Checks the application object against the local feed server that TestEnv sets up. The home
 * feed's video links must point at that server, and sign-in through the app's helper must yield a
 * channel username and a signed-in authorizer. Each test gets a fresh env in setUp and stops it in
 * tearDown. The server and app fields are taken from that env, so a test uses the instances it
 * wired together.
 */
package com.ixnerex.youtube.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeApplicationTest {

  private TestEnv env;
  private FeedServer server;
  private YouTubeApplication app;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
    app = env.app;
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void readsTheHomeFeedFromTheConfiguredServer() throws Exception {
    GDataClient client = app.getGDataClient();
    // answer hands the lambda a callback, runs the default feed request through the feed requester
    // and returns what the callback receives, here cast to a page of entries.
    Object page = TestEnv.answer(callback -> client.getFeedRequester()
        .request(client.getRequestFactory().getDefaultFeedRequest(), callback));
    Video first = (Video) ((Page<?>) page).entries.get(0);
    // Matching the prefix of the first video's watch URI to the server's base URI shows the client
    // built its links from the configured server.
    assertTrue(first.watchUri.toString().startsWith(server.baseUri()));
  }

  /**
   * Adds the account to the test device, starts authorization, then pumps the main looper until
   * one of the three callbacks fires, and returns what it stored.
   */
  private UserAuth signIn(Activity activity, String email, String token) throws Exception {
    TestEnv.addAccount(email, token);
    // A one-element array lets the anonymous callback store its result, since a captured local
    // must be effectively final.
    final Object[] result = new Object[1];
    app.getSignInHelper().authorize(activity, new AuthCallback() {
      @Override
      public void onAuthorized(UserAuth userAuth) {
        result[0] = userAuth;
      }

      @Override
      public void onAuthCancelled() {
        result[0] = "cancelled";
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        result[0] = exception;
      }
    }, R.string.create_username_to_post_comment_message, true);
    // At most 500 rounds of 10 ms, about five seconds; if no callback fires in that time the
    // method returns null. A cancellation leaves a String and an error leaves an exception in the
    // slot, so the cast below throws ClassCastException and fails the test.
    for (int i = 0; i < 500 && result[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
      // Any dialog the sign-in flow shows is accepted by clicking its positive button once that
      // button is enabled, so the flow finishes without user input.
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()
          && dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      }
    }
    return (UserAuth) result[0];
  }

  @Test
  public void signInGivesTheAccountsChannelUsername() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    UserAuth auth = signIn(activity, "ann@example.com", "tok-ann");
    assertEquals("ann", auth.username);
    assertTrue(app.getUserAuthorizer().isSignedIn());
  }

  @Test
  public void accountWithoutUsernameCreatesTheSuggestedOneInTheDialog() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Here the loop accepts the dialog with the value it already holds, and the assertion checks
    // that value became the username.
    UserAuth auth = signIn(activity, "fay@example.com", "tok-fay");
    assertEquals("fay", auth.username);
  }
}
