/*
 * Loads a video's comments into a paged list through CommentComposer and posts from its edit box.
 * The list's adapter shows a header row and then the comments, and the test waits on its row
 * count. It tries a too-short text, then a valid one, and finally re-reads the comments from the
 * server to confirm what was stored.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading and posting the comments of a video on the tablet watch page. */
@RunWith(RobolectricTestRunner.class)
public class CommentComposerTest {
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
  public void postsACommentAboveTheOthersButNotATooShortOne() throws Exception {
    YouTubeApplication app = env.app;
    final GDataClient gdata = app.getGDataClient();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Video video = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("annlisbon01", cb));
    PagedListView list = new PagedListView(activity, null);
    CommentComposer composer = new CommentComposer(activity, list, gdata, app.getSignInHelper(),
        app.getConfig(), app.getAnalytics(), app.getErrorHelper(), false);
    // Setting the video starts the comment load that fills the list.
    composer.setVideo(video);
    // The list holds the header row and the video's three comments.
    final ListAdapter rows = list.getListView().getAdapter();
    UiTestEnv.await(() -> rows.getCount() == 4);

    EditText text = (EditText) list.findViewById(R.id.add_comment_edit_text);
    // Text with a single visible character must be rejected with the too-short toast.
    text.setText(" x ");
    list.findViewById(R.id.add_comment_post).performClick();
    UiTestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(app.getString(R.string.comment_too_short), ShadowToast.getTextOfLatestToast());

    text.setText("Lovely trams");
    list.findViewById(R.id.add_comment_post).performClick();
    // Four rows become five: the new comment goes in at position 1, right under the header.
    UiTestEnv.await(() -> rows.getCount() == 5);
    assertEquals("Lovely trams", ((Comment) rows.getItem(1)).content);
    Page<?> onServer = (Page<?>) UiTestEnv.answer(cb -> gdata.getCommentRequester().request(
        gdata.getRequestFactory().commentsRequest(video.commentsUri), cb));
    // Three comments plus one make four, which shows the too-short text never reached the server;
    // the newest comment comes first.
    assertEquals(4, onServer.entries.size());
    assertEquals("Lovely trams", ((Comment) onServer.entries.get(0)).content);
  }
}
