package com.ixnerex.youtube.core.converter.http;

import static com.ixnerex.youtube.core.converter.http.XmlElement.ATOM;
import static com.ixnerex.youtube.core.converter.http.XmlElement.GD;
import static com.ixnerex.youtube.core.converter.http.XmlElement.OPENSEARCH;
import static com.ixnerex.youtube.core.converter.http.XmlElement.YT;

import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.model.Page;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the feed server's Atom answers. A single entry becomes its model object (by its kind); a
 * feed becomes what the form says; an empty body (a delete) becomes null. An answer outside 2xx
 * becomes a GDataResponseException with the first error of the server's error document.
 */
public class AtomConverter extends ResponseConverter {

  /** What a feed becomes. */
  public enum Form {
    /** A Page of the entries' model objects (Video, Playlist, Event, ...). */
    ENTRIES,
    /** A Page of Channel, from user profile entries. */
    CHANNELS,
    /** The Playlist that a playlist's videos feed belongs to. */
    PLAYLIST,
    /** A List of the usernames the entries hold. */
    USERNAMES
  }

  private final Form form;

  public AtomConverter(Form form) {
    this.form = form;
  }

  @Override
  public Object convert(Object response) throws IOException, ConverterException {
    HttpResponse httpResponse = (HttpResponse) response;
    int status = httpResponse.getStatusLine().getStatusCode();
    if (status / 100 == 2) {
      return super.convert(response);
    }
    HttpEntity entity = httpResponse.getEntity();
    byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
    XmlElement error = null;
    try {
      error = body.length == 0 ? null
          : XmlElement.parse(new ByteArrayInputStream(body), null).child(GD, "error");
    } catch (ConverterException e) {
      // Not an error document: the status alone tells the error.
    }
    if (error == null) {
      throw new GDataResponseException(status, null, null,
          httpResponse.getStatusLine().getReasonPhrase());
    }
    throw new GDataResponseException(status, error.childText(GD, "domain"),
        error.childText(GD, "code"), error.childText(GD, "internalReason"));
  }

  @Override
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    byte[] body = (byte[]) super.convertEntity(entity);
    if (body.length == 0) {
      return null;
    }
    XmlElement root = XmlElement.parse(new ByteArrayInputStream(body), null);
    if (root.is(ATOM, "entry")) {
      return AtomEntries.entry(root);
    }
    if (!root.is(ATOM, "feed")) {
      throw new ConverterException("not an Atom feed or entry: " + root.name);
    }
    switch (form) {
      case PLAYLIST:
        return AtomEntries.playlistFeed(root);
      case USERNAMES:
        List<String> usernames = new ArrayList<String>();
        for (XmlElement entry : root.children(ATOM, "entry")) {
          usernames.add(entry.childText(YT, "username"));
        }
        return usernames;
      default:
        Page.Builder<Object> page = new Page.Builder<Object>()
            .nextUri(AtomEntries.link(root, "next"));
        String perPage = root.childText(OPENSEARCH, "itemsPerPage");
        if (perPage != null) {
          page.elementsPerPage(Integer.parseInt(perPage));
        }
        for (XmlElement entry : root.children(ATOM, "entry")) {
          Object element = form == Form.CHANNELS
              ? AtomEntries.channel(entry) : AtomEntries.entry(entry);
          if (element != null) {
            page.addEntry(element);
          }
        }
        return page.build();
    }
  }
}
