/*
 * Checks how links become playback requests. Watch links give their video ids, start time and
 * playlist index, and links that name no video are refused: UriHelper.parseInterceptedUri answers
 * null and InterceptedUri.parse throws ParseException. Playlist links give their id and the
 * playnext flag.
 */
package com.ixnerex.youtube.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.text.ParseException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptedUriTest {

  @Test
  public void readsVideosStartTimeAndIndexFromWatchLinks() throws Exception {
    InterceptedUri one = UriHelper.parseInterceptedUri(
        Uri.parse("http://m.example.com/watch?v=abc&t=1m30s"));
    assertEquals(Arrays.asList("abc"), one.videoIds);
    // The start time is expected in milliseconds: t=1m30s is 60 + 30 = 90 s, so 90000.
    assertEquals(90000, one.startPosition);

    InterceptedUri list = InterceptedUri.parse(
        Uri.parse("http://m.example.com/watch_videos?video_ids=a,b,c&index=2#t=45"));
    assertEquals(Arrays.asList("a", "b", "c"), list.videoIds);
    assertEquals(2, list.playlistIndex);
    // Here the time comes from the fragment, so #t=45 gives 45000 ms, while index=2 is expected
    // unchanged.
    assertEquals(45000, list.startPosition);
  }

  @Test
  public void rejectsLinksThatNameNoVideo() {
    Uri feed = Uri.parse("http://m.example.com/feed/subscriptions");
    assertNull(UriHelper.parseInterceptedUri(feed));
    try {
      InterceptedUri.parse(feed);
      fail();
    } catch (ParseException expected) {
    }
  }

  @Test
  public void readsPlaylistIdAndAutoPlay() {
    ParsedUri parsed = ParsedUri.parse(Uri.parse("http://m.example.com/playlist?list=PL1&playnext=1"));
    assertEquals("PL1", parsed.id);
    assertTrue(parsed.autoPlay);
    assertFalse(ParsedUri.parse(Uri.parse("http://m.example.com/playlist?list=PL1")).autoPlay);
    // A playlist link without a list parameter is expected to give null, not a result with a null
    // id.
    assertNull(ParsedUri.parse(Uri.parse("http://m.example.com/playlist")));
  }
}
