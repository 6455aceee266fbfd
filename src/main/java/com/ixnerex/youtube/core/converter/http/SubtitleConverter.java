package com.ixnerex.youtube.core.converter.http;

import android.util.Xml;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.model.SubtitleTrack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One subtitle track: a SubtitleTrack becomes a GET of {base}subtitles/{videoId}/{languageCode},
 * and the timed text answer ({@code <transcript><text start='s' dur='s'>line</text>...}) a List
 * of Line in the order given.
 */
public final class SubtitleConverter extends ResponseConverter implements RequestConverter {

  /** One line of text and when it shows, in milliseconds from the start of the video. */
  public static final class Line implements Serializable {
    public final int startMillis;
    public final int durationMillis;
    public final String text;

    public Line(int startMillis, int durationMillis, String text) {
      this.startMillis = startMillis;
      this.durationMillis = durationMillis;
      this.text = text;
    }
  }

  private final ConverterFactory converterFactory;

  public SubtitleConverter(ConverterFactory converterFactory) {
    this.converterFactory = converterFactory;
  }

  /**
   * One method serves both sides: an HttpResponse is the answer to convert, anything else the
   * track. Read errors come out as ConverterException, as RequestConverter allows no other.
   */
  @Override
  public Object convert(Object object) throws ConverterException {
    if (object instanceof HttpResponse) {
      try {
        return super.convert(object);
      } catch (IOException e) {
        throw new ConverterException(e);
      }
    }
    SubtitleTrack track = (SubtitleTrack) object;
    return new HttpGet(converterFactory.baseUri.buildUpon().appendPath("subtitles")
        .appendPath(track.videoId).appendPath(track.languageCode).build().toString());
  }

  @Override
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    List<Line> lines = new ArrayList<Line>();
    InputStream in = entity.getContent();
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in, null);
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("text")) {
          int start = millis(parser.getAttributeValue(null, "start"));
          int duration = millis(parser.getAttributeValue(null, "dur"));
          lines.add(new Line(start, duration, parser.nextText()));
        }
      }
    } catch (XmlPullParserException e) {
      throw new ConverterException(e);
    } finally {
      in.close();
    }
    return lines;
  }

  private static int millis(String seconds) {
    return seconds == null ? 0 : Math.round(Float.parseFloat(seconds) * 1000);
  }
}
