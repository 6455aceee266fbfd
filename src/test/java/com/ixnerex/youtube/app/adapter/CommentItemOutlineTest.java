/*
 * Exercises the comment outline, which loads comments page by page through the comment requester
 * and reports progress to a listener. One test traces a first page and one loadMore up to the
 * maximum. The other points at a video the server lacks, and checks that the failure is reported
 * and that reload sends the request again. Listener callbacks become short labels in events, and
 * the assertions compare whole label sequences.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.loader.GDataClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentItemOutlineTest {

  private AdapterTestEnv env;
  /**
   * Labels in call order; both tests read them only after awaiting, so the list holds every
   * callback so far.
   */
  private final List<String> events = new ArrayList<String>();

  @Before
  public void setUp() throws Exception {
    env = new AdapterTestEnv();
  }

  @After
  public void tearDown() {
    env.stop();
  }

  /**
   * The labels, not the method names, appear in the assertions: hideLoading records "more",
   * showError records "end" and showMessage records "failed". Neither test expects showEmpty.
   */
  private final CommentItemListener listener = new CommentItemListener() {
    @Override public void showLoading() { events.add("loading"); }
    @Override public void hideLoading() { events.add("more"); }
    @Override public void showError() { events.add("end"); }
    @Override public void showEmpty() { events.add("empty"); }
    @Override public void showMessage(String message, boolean retry) { events.add("failed"); }
  };

  /**
   * Builds a fresh row for the position and returns the contents of its text view.
   */
  private String text(CommentItemOutline outline, int position) {
    return ((TextView) outline.getView(position, null, env.parent).findViewById(R.id.text))
        .getText().toString();
  }

  @Test
  public void showsTheFirstPageThenLoadsMorePagesUpToTheMaximum() throws Exception {
    GDataClient client = env.app.getGDataClient();
    // Pages of 2 of the video's 3 comments; 1 shown first, then 2 more each time, 3 at most.
    final CommentItemOutline outline = new CommentItemOutline(env.activity, R.layout.comment_item,
        new CommentViewFactory(env.activity), client.getCommentRequester(),
        new ErrorHelper(env.activity), 2, 3, 1, new ItemAdapterOptions("Comment"));
    outline.setListener(listener);
    Uri comments = Uri.parse(env.server.baseUri() + "feeds/api/videos/annlisbon01/comments");
    // The request asks the server for pages of 2, matching the outline's page size.
    outline.load(new GDataRequest[] {
        client.getRequestFactory().commentsPageRequest(comments, 2)});
    AdapterTestEnv.await(() -> outline.getCount() > 0);
    // The first page brings 2 comments, but only 1 is shown at first.
    assertEquals(1, outline.getCount());
    assertEquals("Which camera did you use?", text(outline, 0));

    outline.loadMore();
    // loadMore shows the remaining fetched comment plus the third from the next page: 1 + 2 = 3,
    // which is also the maximum.
    AdapterTestEnv.await(() -> outline.getCount() == 3);
    assertEquals("Those tarts look great.", text(outline, 2));
    // Each page load opens with "loading"; the second ends in "end" once all 3 comments are shown.
    assertEquals(Arrays.asList("loading", "more", "loading", "end"), events);
  }

  @Test
  public void aFailedPageIsToldAndSentAgainOnReload() throws Exception {
    GDataClient client = env.app.getGDataClient();
    final CommentItemOutline outline = new CommentItemOutline(env.activity, R.layout.comment_item,
        new CommentViewFactory(env.activity), client.getCommentRequester(),
        new ErrorHelper(env.activity), 2, 3, 1, new ItemAdapterOptions("Comment"));
    outline.setListener(listener);
    // The server has no such video, so this request fails.
    Uri missing = Uri.parse(env.server.baseUri() + "feeds/api/videos/nosuchvideo/comments");
    outline.load(new GDataRequest[] {client.getRequestFactory().commentsPageRequest(missing, 2)});
    AdapterTestEnv.await(() -> events.contains("failed"));

    // reload sends the failed request again. Waiting for four events proves that a second
    // "loading" and "failed" pair arrived, not just the first one.
    outline.reload();
    AdapterTestEnv.await(() -> events.size() == 4);
    assertEquals(Arrays.asList("loading", "failed", "loading", "failed"), events);
  }
}
