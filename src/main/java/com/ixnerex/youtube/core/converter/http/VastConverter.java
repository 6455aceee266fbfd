/*
 * Reads a VAST document in one pass with the platform pull parser and keeps the trimmed text of
 * three elements: the last AdVideoId, the last ClickThrough and the first MediaFile. From these it
 * builds a VastAd, and the conversion fails when no MediaFile was found.
 */
package com.ixnerex.youtube.core.converter.http;

import android.net.Uri;
import android.util.Xml;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.model.VastAd;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A VAST 2.0 document becomes a {@link VastAd}: the advertiser's video from the
 * {@code AdVideoId} extension, the {@code ClickThrough} page and the first {@code MediaFile}.
 */
public final class VastConverter extends ResponseConverter {

  @Override
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    String adVideoId = null;
    String clickthrough = null;
    String media = null;
    InputStream in = entity.getContent();
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in, null);
      while (parser.next() != XmlPullParser.END_DOCUMENT) {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (name.equals("AdVideoId")) {
          adVideoId = parser.nextText().trim();
        } else if (name.equals("ClickThrough")) {
          clickthrough = parser.nextText().trim();
        } else if (name.equals("MediaFile") && media == null) {
          media = parser.nextText().trim();
        }
      }
    } catch (XmlPullParserException e) {
      throw new ConverterException(e);
    } finally {
      in.close();
    }
    // Only the media file is required; a missing AdVideoId or ClickThrough becomes a null field of
    // the VastAd.
    if (media == null) {
      throw new ConverterException("VAST document without a media file");
    }
    return new VastAd(adVideoId, clickthrough == null ? null : Uri.parse(clickthrough),
        Uri.parse(media));
  }
}
