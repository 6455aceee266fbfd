/*
 * Loads a music video into a WatchSectionsPresenter and checks the sections it fills in
 * asynchronously. The presenter is built from the application's services plus a callback that sets
 * a flag. The test waits until both that flag is set and the tracks outline holds four rows, then
 * reads each outline's text.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The phone watch page of a music video: the artist's other tracks and related artists. */
@RunWith(RobolectricTestRunner.class)
public class WatchSectionsPresenterTest {
  private UiTestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new UiTestEnv("ben@example.com", "tok-ben");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void showsTheArtistsOtherTracksAndRelatedArtists() throws Exception {
    YouTubeApplication app = env.app;
    final GDataClient gdata = app.getGDataClient();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Video video = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("corahello1", cb));
    // Set by the callback passed last to create; a one-element array lets the lambda write to it.
    final boolean[] visible = new boolean[1];
    final WatchSectionsPresenter presenter = WatchSectionsPresenter.create(activity,
        app.getImageLoader(), app.getCacheClient(), gdata, app.getPlaybackSettings(),
        app.getAnalytics(), UiTestEnv.navigator(new ArrayList<String>()),
        app.getUserAuthorizer(), app.getSignInHelper(), app.getConfig(), app.getNetworkStatus(),
        app.getPrefetchManager(), app.getUserSettings(), app.getErrorHelper(),
        () -> visible[0] = true);
    // The video is loaded before applyBranding is called, and no branding is supplied.
    presenter.loadVideo(video);
    presenter.applyBranding(null);
    // The tracks section: its heading, a row for each other track, and its separator.
    UiTestEnv.await(() -> visible[0] && presenter.artistTracksOutline.getCount() == 4);
    // The awaited count of 4 is the heading, two track rows and the separator (1 + 2 + 1). It
    // matches the two titles that must appear here, while a third title must not.
    String tracks = UiTestEnv.text(presenter.artistTracksOutline);
    assertTrue(tracks, tracks.contains("Royals for quartet") && tracks.contains("Bach in the park"));
    assertFalse(tracks, tracks.contains("Hello for string quartet"));
    // The related artists outline has no wait of its own, so it must already be filled by the time
    // the tracks are.
    assertTrue(UiTestEnv.text(presenter.relatedArtistsOutline).contains("Dev Laser"));
  }
}
