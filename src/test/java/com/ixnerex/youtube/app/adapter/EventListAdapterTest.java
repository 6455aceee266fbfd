/*
 * Renders two activity feed events through the event list adapter and checks each row's icon and
 * target text. The second row is built from the first row's view. So the test also checks that a
 * reused row drops the upload icon rather than keeping it.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EventListAdapterTest {

  @Test
  public void rowsShowTheActionsIconAndARecommendationShowsNone() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    EventListAdapter adapter = new EventListAdapter(activity);
    Video video = new Video.Builder().id("benpasta01").title("Ten minute pasta").build();
    // An upload event with an actor; the recommendation below has none, and both target the same
    // video.
    adapter.add(new Event(Event.Action.VIDEO_UPLOADED, "ben", null, "benpasta01", video, null,
        null, new Date()));
    adapter.add(new Event(Event.Action.VIDEO_RECOMMENDED, null, null, "benpasta01", video, null,
        null, new Date()));
    FrameLayout parent = new FrameLayout(activity);
    View uploaded = adapter.getView(0, null, parent);
    assertEquals(R.drawable.ic_activity_upload, shadowOf(
        ((ImageView) uploaded.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    // The recommendation reuses the row that showed the upload.
    View recommended = adapter.getView(1, uploaded, parent);
    assertEquals("Ten minute pasta",
        ((TextView) recommended.findViewById(R.id.target)).getText().toString());
    // A null drawable shows that the reused row's icon was cleared instead of still showing the
    // upload icon.
    assertNull(((ImageView) recommended.findViewById(R.id.icon)).getDrawable());
  }
}
