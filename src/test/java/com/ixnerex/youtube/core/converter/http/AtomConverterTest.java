/*
 * Feeds AtomConverter, in its ENTRIES form, an HTTP 200 response whose body is a single video
 * entry holding only a kind category, a title and a video id. It then checks the defaults the
 * converter gives every missing field.
 */
package com.ixnerex.youtube.core.converter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnerex.youtube.core.model.Video;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtomConverterTest {

  @Test
  public void videoEntryWithoutOptionalPartsGivesEmptyValues() throws Exception {
    BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
    response.setEntity(new StringEntity("<entry xmlns='http://www.w3.org/2005/Atom'"
        + " xmlns:media='http://search.yahoo.com/mrss/'"
        + " xmlns:yt='http://gdata.ixnerex.com/schemas/2007'>"
        + "<category scheme='http://schemas.google.com/g/2005#kind'"
        + " term='http://gdata.ixnerex.com/schemas/2007#video'/>"
        + "<title>Bare</title><media:group><yt:videoid>bare01</yt:videoid></media:group>"
        + "</entry>"));

    // A single entry body converts to one Video, not to a page.
    Video video = (Video) new AtomConverter(AtomConverter.Form.ENTRIES).convert(response);

    assertEquals("bare01", video.id);
    assertEquals("Bare", video.title);
    // Missing links and dates come back null, missing counts and duration come back 0, and the
    // stream list is empty but not null.
    assertNull(video.commentsUri);
    assertNull(video.hqThumbnailUri);
    assertNull(video.uploadedDate);
    assertEquals(0, video.duration);
    assertEquals(0, video.viewCount);
    assertTrue(video.streams.isEmpty());
    // With no live or state data, the video counts as not live and as playable.
    assertFalse(video.isLive());
    assertEquals(Video.State.PLAYABLE, video.state);
  }
}
