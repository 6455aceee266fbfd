/*
 * Tests how CommentsLoader pages comment feeds into a PagedListView. The next page is fetched when
 * onScroll reports that the last item is visible, and the feeds given to load are read one after
 * another. A failed page is reported once and retried only when a new touch scroll begins. The
 * GData client runs on a direct executor, so after each idle() the answers are in the adapter.
 * Loader counts the completed and failed hooks for the asserts.
 */
package com.ixnerex.youtube.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class CommentsLoaderTest {

  private FeedServer server;
  private GDataClient client;
  private GDataRequestFactory factory;
  private Activity activity;
  private PagedListView list;
  private Items items;
  private Loader loader;

  /** Comment rows: the comment's text. */
  private static final class Items extends ItemListAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView view = new TextView(parent.getContext());
      view.setText(((Comment) getItem(position)).content);
      return view;
    }
  }

  /**
   * Counts how often loading ended and how often a page failed, so the tests can check each
   * outcome happened exactly as often as expected.
   */
  private static final class Loader extends CommentsLoader {
    int completed;
    int failed;

    Loader(Activity activity, GridContainer grid, ItemListAdapter adapter, GDataClient client) {
      super(activity, grid, adapter, client.getCommentRequester(), new ErrorHelper(activity));
    }

    @Override
    protected void onLoadCompleted() {
      completed++;
    }

    @Override
    protected void onLoadFailed() {
      failed++;
    }
  }

  @Before
  public void setUp() throws Exception {
    server = FeedServer.start(0, null);
    Executor direct = new Executor() {
      @Override
      public void execute(Runnable command) {
        command.run();
      }
    };
    client = new GDataClient(direct, new DefaultHttpClient(), Uri.parse(server.baseUri()),
        new SystemCacheConfig());
    factory = client.getRequestFactory();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    list = new PagedListView(activity, null);
    activity.setContentView(list);
    items = new Items();
    loader = new Loader(activity, list, items, client);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private Uri comments(String videoId) {
    return Uri.parse(server.baseUri() + "feeds/api/videos/" + videoId + "/comments");
  }

  /** The user scrolls to the end of what is shown; the answers are delivered. */
  private void scrollToEnd() {
    // The first visible position is 0, and both the visible count and the total equal the item
    // count, so the last item is shown. This is the case that asks for the next page.
    loader.onScroll((AbsListView) list.getListView(), 0, items.getCount(), items.getCount());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> texts() {
    List<String> texts = new ArrayList<String>();
    for (int i = 0; i < items.getCount(); i++) {
      texts.add(((Comment) items.getItem(i)).content);
    }
    return texts;
  }

  @Test
  public void loadsThePagesOfEachFeedInTurnAsTheUserScrollsUntilTheLastEnds() {
    // With two comments per page, the first video's three comments take two pages and the second
    // video's single comment takes a third. The five scrolls are more than needed, and completed
    // stays at 1 afterwards.
    loader.load(factory.commentsPageRequest(comments("annlisbon01"), 2),
        factory.commentsPageRequest(comments("corahello1"), 2));
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 5; i++) {
      scrollToEnd();
    }

    // Newest first, the video's three comments, then the other video's one.
    List<String> expected = new ArrayList<String>();
    expected.add("Which camera did you use?");
    expected.add("We played in Lisbon last year, lovely city.");
    expected.add("Those tarts look great.");
    expected.add("The cello part gives me chills.");
    assertEquals(expected, texts());
    // The total counts the comments of both feeds together, 3 + 1.
    assertEquals(4, loader.getTotalCount());
    assertEquals(1, loader.completed);
  }

  @Test
  public void aFailedPageIsShownAndTriedAgainOnlyWhenTheUserScrollsAgain() {
    // The server does not know this token, so the comments request fails.
    UserAuth stranger = new UserAuth("x@example.com", "x", "no-such-token", null);
    loader.load(GDataRequest.fromUri(comments("annlisbon01"), stranger));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, loader.failed);
    // The failure is also shown to the user as a toast with some text.
    assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

    // Reaching the end again after a failure does not retry the page, so failed stays at 1.
    scrollToEnd();
    assertEquals(1, loader.failed);

    // A new touch scroll does retry. It fails again with the same credentials, so failed becomes 2
    // and no comment is added.
    loader.onScrollStateChanged((AbsListView) list.getListView(),
        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, loader.failed);
    assertEquals(0, items.getCount());
  }
}
