/*
 * Feeds a video and its channel's branding to RelatedVideosLoader and checks the list it builds.
 * The featured playlist's videos come first, then related videos once the list is scrolled to its
 * end. Rows shows each video's id so items can be compared, and a recording navigator captures the
 * call a tapped row makes.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tablet watch page's related videos: the channel's featured playlist, then related ones. */
@RunWith(RobolectricTestRunner.class)
public class RelatedVideosLoaderTest {
  private UiTestEnv env;

  /** Rows showing the video ids. */
  private static final class Rows extends ItemListAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView view = new TextView(parent.getContext());
      view.setText(((Video) getItem(position)).id);
      return view;
    }
  }

  @Before
  public void setUp() throws Exception {
    env = new UiTestEnv("ben@example.com", "tok-ben");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void listsThePlaylistFirstThenRelatedVideosAndOpensATappedOne() throws Exception {
    YouTubeApplication app = env.app;
    final GDataClient gdata = app.getGDataClient();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Video video = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("annlisbon01", cb));
    PagedListView list = new PagedListView(activity, null);
    final Rows rows = new Rows();
    List<String> navigation = new ArrayList<String>();
    RelatedVideosLoader related = new RelatedVideosLoader(activity, list, rows,
        UiTestEnv.navigator(navigation), gdata.getRelatedVideosRequester(),
        app.getUserAuthorizer(), gdata.getRequestFactory(), app.getAnalytics(),
        app.getErrorHelper());
    related.setVideo(video);
    // The third Branding argument names the featured playlist; the other two are null.
    related.onBrandingLoaded(new Branding(null, null, "PLcoraset"));
    // The playlist's three music videos; scrolling to their end brings the related videos.
    final AbsListView listView = list.getListView();
    UiTestEnv.await(() -> rows.getCount() == 3);
    // Reports rows 0 to 2 visible out of 3, meaning the last row is reached, after which the
    // loader appends the related videos.
    shadowOf(listView).getOnScrollListener().onScroll(listView, 0, 3, 3);
    UiTestEnv.await(() -> rows.getCount() > 3);
    assertEquals("corahello1", ((Video) rows.getItem(0)).id);
    assertEquals("corabach003", ((Video) rows.getItem(2)).id);
    // Row 3, the first related video, is not one that could be a music video.
    assertFalse(((Video) rows.getItem(3)).couldBeMusicVideo());

    // Clicking position 1 opens coraroyals2, the playlist's middle video, recorded with false and
    // the source related.
    listView.performItemClick(null, 1, 1);
    assertEquals("[watchVideo coraroyals2,false,related]", navigation.toString());
  }
}
