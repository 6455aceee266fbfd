/*
 * Exercises the watch page's add-to menu by adding a video to Watch Later and to a newly created
 * private playlist. HostActivity passes dialog creation to the presenter, so the presenter field
 * must be set before addTo shows a dialog. After each action the test waits for the confirmation
 * toast, then asks the server for the user's lists to check the stored result.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The "add to" menu of the watch page: Watch Later and a new private playlist. */
@RunWith(RobolectricTestRunner.class)
public class ControlsPresenterTest {

  /** Builds the watch page's dialogs as the watch screens do. */
  public static class HostActivity extends Activity {
    /**
     * Assigned after construction; onCreateDialog uses it whenever the activity builds a dialog.
     */
    ControlsPresenter presenter;

    @Override
    protected Dialog onCreateDialog(int id) {
      return presenter.createDialog(id);
    }
  }

  private UiTestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new UiTestEnv("dev@example.com", "tok-dev");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void addsToWatchLaterAndToANewPrivatePlaylist() throws Exception {
    YouTubeApplication app = env.app;
    final GDataClient gdata = app.getGDataClient();
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    Video video = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("annlisbon01", cb));
    // The like callback does nothing, and navigation calls are only recorded.
    ControlsPresenter presenter = new ControlsPresenter(activity, gdata, app.getUserAuthorizer(),
        app.getSignInHelper(), app.getConfig(), app.getAnalytics(), like -> { },
        UiTestEnv.navigator(new ArrayList<String>()), app.getErrorHelper(), null);
    activity.presenter = presenter;
    presenter.setVideo(video, null);

    presenter.addTo();
    UiTestEnv.await(() -> ShadowDialog.getLatestDialog() != null);
    // Item 0 of the menu is Watch Later.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    String done = app.getString(R.string.add_to_watch_later_done);
    UiTestEnv.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    // Signed-in credentials used to read back the user's own lists.
    final UserAuth dev = new UserAuth("dev@example.com", "dev", "tok-dev", null);
    Page<?> watchLater = (Page<?>) UiTestEnv.answer(cb -> gdata.getWatchLaterRequester()
        .request(gdata.getRequestFactory().getWatchLaterRequest(dev), cb));
    // The added video is the first Watch Later entry.
    assertEquals("annlisbon01", ((Video) watchLater.entries.get(0)).id);

    // "Create new playlist", named and marked private.
    presenter.addTo();
    // A non-null check would already pass on the first menu, so the test waits for a showing
    // dialog.
    UiTestEnv.await(() -> ShadowDialog.getLatestDialog().isShowing());
    // Item 2 opens the create-playlist dialog, which becomes the latest dialog.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
    AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) create.findViewById(R.id.name)).setText("Trips");
    ((CheckBox) create.findViewById(R.id.is_private)).setChecked(true);
    create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    String added = app.getString(R.string.add_to_playlist_done);
    UiTestEnv.await(() -> added.equals(ShadowToast.getTextOfLatestToast()));
    Page<?> own = (Page<?>) UiTestEnv.answer(cb -> gdata.getPlaylistsRequester()
        .request(gdata.getRequestFactory().getPlaylistsRequest(dev, 50), cb));
    // The user's own listing puts Trips first, holding the one video.
    Playlist trips = (Playlist) own.entries.get(0);
    assertEquals("Trips", trips.title);
    assertEquals(1, trips.size);
    // Requested by user name instead of credentials, the listing leaves out the private playlist
    // and comes back empty.
    Page<?> seenByOthers = (Page<?>) UiTestEnv.answer(cb -> gdata.getPlaylistsRequester()
        .request(gdata.getRequestFactory().getPlaylistsRequest("dev", 50), cb));
    assertEquals(0, seenByOthers.entries.size());
  }
}
