/*
 * Reads a channel's uploads from the feed server and renders them through the paged adapter with a
 * renderer chain. One part fills the row's text, and the thumbnail adapter loads the image later
 * through the app's image loader. The test checks the second row's title and author against that
 * page entry, then waits for the thumbnail bitmap to arrive.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {

  private AdapterTestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new AdapterTestEnv();
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void rowsOfAChannelsUploadsShowEachVideosTextAndThumbnail() throws Exception {
    // Read through the app's client, this gives the first page of the channel's uploads as
    // entries.
    Page<?> page = env.page(env.app.getGDataClient().getRequestFactory().getUploadsRequest("ben"));
    // The chain joins the text renderer with a thumbnail adapter of the small size, whose image
    // choice the last assertion checks.
    ArtistTrackPagedAdapter adapter = new ArtistTrackPagedAdapter(env.activity,
        R.layout.detailed_video_item, new AdapterChain()
            .add(new VideoItemRendererFactory(env.activity))
            .add(VideoThumbnailAdapter.create(env.activity, env.app.getImageLoader(),
                ThumbnailRendererFactory.ThumbnailSize.SMALL)));
    adapter.addAll(page.entries);

    Video video = (Video) page.entries.get(1);
    View row = adapter.getView(1, null, env.parent);
    // Every entry of the page becomes one row.
    assertEquals(page.entries.size(), adapter.getCount());
    assertEquals(video.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
    assertEquals(video.ownerDisplayName,
        ((TextView) row.findViewById(R.id.author)).getText().toString());
    final ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
    // The image arrives later from the loader, so the test waits for a drawable backed by a real
    // bitmap before measuring it.
    AdapterTestEnv.await(() -> thumbnail.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
    // Small rows load the medium thumbnail, 320 wide, not the default one, 120 wide.
    assertEquals(320, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
  }
}
