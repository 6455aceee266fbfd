/*
 * Checks AtHomeController, which sends player requests through a Broker to a named endpoint and
 * passes replies and events back. Checks as well that AtHomePlayerState survives a Parcel round
 * trip. In the first test a listener is registered, then a play request and a state query are
 * sent, and the main looper is drained so that queued replies and events are delivered before the
 * asserts. The second test writes a built state, with an ad inside it, to a Parcel and reads it
 * back through CREATOR.
 */
package com.ixnerex.youtube.athome.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.place.connector.Broker;
import android.support.place.rpc.EndpointInfo;
import android.support.place.rpc.RpcContext;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtHomeControllerTest {

  @Test
  public void commandsAnswersAndEventsTravelAsRpcData() {
    AtHomeController controller = new AtHomeController(new Broker(), new EndpointInfo("Den TV"));
    final List<String> events = new ArrayList<String>();
    // Records events in arrival order, so the assert can check that video info arrives before the
    // state change.
    controller.startListening(new AtHomePlayerListener() {
      @Override
      public void onPlayerStateChanged(AtHomePlayerState state, RpcContext context) {
        events.add("state " + state.state + " " + state.videoId);
      }

      @Override
      public void onVideoInfoChanged(AtHomeVideoInfo videoInfo, RpcContext context) {
        events.add("video " + videoInfo.videoId);
      }
    });
    final AtHomePlayerState[] answer = new AtHomePlayerState[1];

    controller.requestPlay(new PlayRequest("annlisbon01", 5000), null);
    controller.getPlayerState(new PlayerStateCallback() {
      @Override
      public void onResult(AtHomePlayerState state) {
        answer[0] = state;
      }
    }, null);
    // Replies and events reach the listener and the callback through the main looper, so nothing
    // is recorded until the looper is idled.
    shadowOf(Looper.getMainLooper()).idle();

    // Video info is reported first, then the state change, with the same video id in both.
    assertEquals(Arrays.asList("video annlisbon01", "state 0 annlisbon01"), events);
    assertEquals(AtHomePlayerState.STATE_PLAYING, answer[0].state);
    assertEquals("annlisbon01", answer[0].videoId);
  }

  @Test
  public void playerStateComesBackFromAParcel() {
    AtHomePlayerState state = new AtHomePlayerStateBuilder()
        .setState(AtHomePlayerState.STATE_PLAYING_AD).setVideoId("annkyoto002")
        .setSubtitlesEnabled(true)
        .setAd(new AtHomeAdBuilder().setTitle("Travel ad").setTimeToSkip(5)
            .setClickthroughUri(Uri.parse("http://127.0.0.1/watch?v=adtravel001")).build())
        .build();
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    // Rewinds the parcel to its start, so createFromParcel reads what writeToParcel just wrote and
    // not from the end of the data.
    parcel.setDataPosition(0);

    // The nested ad's title and timeToSkip must come back too, so the ad is written as part of the
    // state.
    AtHomePlayerState copy = (AtHomePlayerState) AtHomePlayerState.CREATOR.createFromParcel(parcel);

    assertEquals(AtHomePlayerState.STATE_PLAYING_AD, copy.state);
    assertEquals("annkyoto002", copy.videoId);
    assertTrue(copy.subtitlesEnabled);
    assertEquals("Travel ad", copy.ad.title);
    assertEquals(5, copy.ad.timeToSkip);
  }
}
