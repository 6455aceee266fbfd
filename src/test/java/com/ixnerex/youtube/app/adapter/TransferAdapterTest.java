/*
 * Checks that the transfer adapter merges repeated reports of one upload into a single row showing
 * its progress. Once the upload's video is set, that row turns into the video without changing the
 * count.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferAdapterTest {

  /**
   * Each call builds an upload for the same file and target, so the calls differ only in title and
   * in bytes sent out of 200.
   */
  private static Transfer upload(String title, long sent) {
    Bundle properties = new Bundle();
    properties.putString("upload_title", title);
    Transfer transfer = new Transfer("/sdcard/clip.mp4", "http://x/upload", true, properties);
    transfer.bytesTransferred = sent;
    transfer.totalBytes = 200;
    return transfer;
  }

  @Test
  public void anUploadKeepsOneRowShowingItsProgressUntilItsVideoTakesItsPlace() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    TransferAdapter adapter = TransferAdapter.create(activity);
    Video uploaded = new Video.Builder().id("v1").title("Clip").build();
    adapter.add(uploaded);
    adapter.add(upload("Holiday", 50));
    // A later state of the same upload, as the service reports it.
    adapter.add(upload("Holiday", 100));

    // One row is the video added first and one is the upload; the second report replaced the first
    // instead of adding a row.
    assertEquals(2, adapter.getCount());
    TextView details = (TextView) adapter.getView(0, null, new FrameLayout(activity))
        .findViewById(R.id.details);
    // The upload sits in row 0, ahead of the earlier video, and shows the later report: 100 of 200
    // bytes is 50%, not the first report's 25%.
    assertEquals("Uploading… 50%", details.getText().toString());

    Video video = new Video.Builder().id("v2").title("Holiday").build();
    adapter.setVideo(upload("Holiday", 200), video);
    assertEquals(2, adapter.getCount());
    assertEquals(video, adapter.getVideo(0));
    // The completed transfer, 200 of 200 bytes, finds the upload's row at 0 and puts the video
    // there, leaving no transfer in that row.
    assertNull(adapter.getTransfer(0));
  }
}
