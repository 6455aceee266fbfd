/*
 * Drives the channel store adapter with a signed-in user against the feed server. Rows for two
 * channel profiles start with a hidden subscribe button. They then show a remove or an add icon
 * once the adapter learns which channels the user already follows. A tap on add subscribes and
 * reports the new subscription to the listener. Rows are built fresh through getView on each
 * reading, so every check sees the adapter's current state, not a stale view.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.ui.BrowseChannelPaginationListener;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelStoreAdapterTest {

  private AdapterTestEnv env;
  /**
   * Collects subscriptions passed to the listener's add; the tap test waits for this list to fill.
   */
  private final List<Subscription> added = new ArrayList<Subscription>();

  @Before
  public void setUp() throws Exception {
    env = new AdapterTestEnv();
    env.signIn("ann@example.com", "tok-ann");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  /**
   * Only add is recorded; the other callbacks do nothing, and the position is fixed at 0.
   */
  private final BrowseChannelPaginationListener store = new BrowseChannelPaginationListener() {
    @Override public int getPosition() { return 0; }
    @Override public void setState(Uri channelUri, String state) {}
    @Override public void add(Subscription subscription) { added.add(subscription); }
    @Override public void remove(Uri channelUri) {}
  };

  /**
   * Fetches a channel profile from the server through the app's client and returns the value its
   * callback receives.
   */
  private UserProfile profile(String username) throws Exception {
    GDataClient client = env.app.getGDataClient();
    return (UserProfile) AdapterTestEnv.answer(
        callback -> client.requestUserProfile(username, callback));
  }

  /** The icon of a row's subscribe button, or 0 while it is hidden. */
  private int button(ChannelStoreAdapter adapter, int position) {
    ImageButton button = (ImageButton) adapter.getView(position, null, env.parent)
        .findViewById(R.id.subscribe_button);
    // A hidden button counts as 0, so a test can tell a state not yet known from either icon's
    // resource ID.
    return button.getVisibility() != View.VISIBLE
        ? 0 : shadowOf(button.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void rowsShowWhomTheUserFollowsAndATapFollowsAChannel() throws Exception {
    final ChannelStoreAdapter adapter = ChannelAdapterFactory.createChannelStoreAdapter(
        env.activity, env.app.getAnalytics(), env.app.getGDataClient(),
        env.app.getUserAuthorizer(), env.app, null, env.app.getErrorHelper(),
        env.app.getImageLoader(), store, env.activity);
    adapter.add(profile("ben"));
    adapter.add(profile("dev"));
    // Checked right after adding, before any subscription state can arrive, the first row's button
    // is still hidden.
    assertEquals(0, button(adapter, 0));
    // Waits until the second row's state has loaded; the first row is then expected to show its
    // icon as well.
    AdapterTestEnv.await(() -> button(adapter, 1) != 0);
    assertEquals(R.drawable.ic_channel_remove, button(adapter, 0));
    assertEquals(R.drawable.ic_channel_add, button(adapter, 1));

    final View row = adapter.getView(1, null, env.parent);
    row.findViewById(R.id.subscribe_button).performClick();
    AdapterTestEnv.await(() -> !added.isEmpty());
    // The new subscription's channel URI ends in the tapped channel's username, and that row's
    // icon flips to remove.
    assertEquals("dev", added.get(0).channelUri.getLastPathSegment());
    assertEquals(R.drawable.ic_channel_remove, button(adapter, 1));
  }
}
