/*
 * Tests which of a video's streams StreamSelector picks under different networks, live flags and
 * 3D sources. connect replaces the active network on the shadow ConnectivityManager before a
 * selection, and the selector's choice changes with it within a single test. Each stream gets its
 * own URI, made from its quality and 3D flag, so streams of the same quality but different 3D flag
 * are distinct.
 */
package com.ixnerex.youtube.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StreamSelectorTest {

  private static final Stream HLS = stream(Quality.STREAM_HLS, false);
  private static final Stream P720 = stream(Quality.STREAM_720P, false);
  private static final Stream P360 = stream(Quality.STREAM_360P, false);
  private static final Stream P240 = stream(Quality.STREAM_240P, false);
  private static final Stream P144 = stream(Quality.STREAM_144P, false);

  private StreamSelector selector;

  /**
   * The URI joins the quality and the 3D flag, so for example the plain 720p stream and the 3D
   * 720p stream get different URIs.
   */
  private static Stream stream(Quality quality, boolean is3D) {
    return new Stream.Builder().uri(Uri.parse("http://127.0.0.1/" + quality + is3D))
        .quality(quality).mimeType("video/mp4").is3D(is3D).build();
  }

  /**
   * The video is marked 3D exactly when a ThreeDSource is given.
   */
  private static Video video(boolean live, Video.ThreeDSource source, Stream... streams) {
    return new Video.Builder().id("v").live(live).is3d(source != null).threeDSource(source)
        .streams(Arrays.asList(streams)).build();
  }

  /**
   * Sets a connected network of the given type and subtype as the active one on the shadow
   * connectivity manager that NetworkStatus is built on.
   */
  private static void connect(int type, int subtype) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
  }

  @Before
  public void setUp() {
    selector = new StreamSelector(new NetworkStatus(RuntimeEnvironment.getApplication()),
        true, false, false, true);
  }

  @Test
  public void fastNetworkPrefers720pAndSlowNetworkStaysAt360p() throws Exception {
    Video video = video(false, null, HLS, P720, P360, P240, P144);

    connect(ConnectivityManager.TYPE_WIFI, 0);
    // On Wi-Fi the selection offers 720p as the HD stream and 360p as the SD stream, and switching
    // quality is allowed.
    StreamSelection fast = selector.selectStream(video, null);
    assertEquals(P720, fast.hdStream);
    assertEquals(P360, fast.sdStream);
    assertTrue(selector.canSwitchQuality());

    // On an EDGE mobile network both picks drop one step, to 360p and 240p, and switching quality
    // is no longer allowed.
    connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
    StreamSelection slow = selector.selectStream(video, null);
    assertEquals(P360, slow.hdStream);
    assertEquals(P240, slow.sdStream);
    assertFalse(selector.canSwitchQuality());
  }

  @Test
  public void hlsPlaysOnlyLiveVideos() throws Exception {
    connect(ConnectivityManager.TYPE_WIFI, 0);
    // A live video plays HLS even when a 360p stream is offered. A video that is not live and has
    // only HLS has nothing to play, so the selector throws MissingStreamException.
    assertEquals(HLS, selector.selectStream(video(true, null, HLS, P360), null).stream);
    try {
      selector.selectStream(video(false, null, HLS), null);
      fail();
    } catch (MissingStreamException expected) {
    }
  }

  @Test
  public void threeDStreamsPlayOnlyForDeclaredOrUploaded3dAt720pOr360p() throws Exception {
    connect(ConnectivityManager.TYPE_WIFI, 0);
    Stream p720in3d = stream(Quality.STREAM_720P, true);
    Stream p240in3d = stream(Quality.STREAM_240P, true);

    // With 3D declared, the 3D 720p stream becomes the HD pick and no SD stream is chosen, even
    // though a plain 360p stream and a 3D 240p stream are present.
    StreamSelection declared = selector.selectStream(
        video(false, Video.ThreeDSource.DECLARED, p720in3d, P360, p240in3d), null);
    assertEquals(p720in3d, declared.hdStream);
    assertNull(declared.sdStream);

    // Without a 3D source the 3D streams are passed over: plain 360p becomes the HD pick, and
    // there is again no SD stream.
    StreamSelection plain = selector.selectStream(video(false, null, p720in3d, P360, p240in3d),
        null);
    assertEquals(P360, plain.hdStream);
    assertNull(plain.sdStream);
  }
}
