/*
 * Builds the app's model objects from parsed Atom elements of the feed server, for AtomConverter:
 * entry reads the entry's kind category and hands the element to the builder for that kind, and
 * video is also reused for videos nested inside events and live events. Lookups go through the
 * null-tolerant helpers at the bottom (child, attribute, uri, integer, number, date), so a part
 * missing anywhere in a chain becomes null, 0 or false rather than stopping the conversion. The
 * class keeps no state; every method is static and works only on the element it is given.
 */
package com.ixnerex.youtube.core.converter.http;

import static com.ixnerex.youtube.core.converter.http.XmlElement.APP;
import static com.ixnerex.youtube.core.converter.http.XmlElement.ATOM;
import static com.ixnerex.youtube.core.converter.http.XmlElement.GD;
import static com.ixnerex.youtube.core.converter.http.XmlElement.MEDIA;
import static com.ixnerex.youtube.core.converter.http.XmlElement.YT;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Channel;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.model.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns Atom entries of the feed server into model objects, by the entry's kind category. Every
 * part an entry may lack gives null, 0 or false.
 */
final class AtomEntries {

  /**
   * The category scheme that marks an entry's kind, built from the GD namespace constant.
   */
  private static final String KIND_SCHEME = GD + "#kind";

  private AtomEntries() {
  }

  /** The model object for the entry's kind; null for a kind the app does not know. */
  static Object entry(XmlElement entry) {
    // The loop does not break, so if several categories carry the kind scheme the last one
    // decides.
    String kind = null;
    for (XmlElement category : entry.children(ATOM, "category")) {
      if (KIND_SCHEME.equals(category.attribute("scheme"))) {
        kind = category.attribute("term");
      }
    }
    if (kind == null) {
      return null;
    }
    // Keeps only the part after the first '#', e.g. a term ending in "#video" gives "video"; with
    // no '#', indexOf gives -1 and the whole term is kept.
    kind = kind.substring(kind.indexOf('#') + 1);
    if (kind.equals("video")) {
      return video(entry);
    } else if (kind.equals("userProfile")) {
      return userProfile(entry);
    } else if (kind.equals("playlistLink")) {
      return playlist(entry);
    } else if (kind.equals("subscription")) {
      return subscription(entry);
    } else if (kind.equals("comment")) {
      return comment(entry);
    } else if (kind.equals("userEvent")) {
      return event(entry);
    } else if (kind.equals("liveEvent")) {
      return liveEvent(entry);
    }
    return null;
  }

  static Video video(XmlElement entry) {
    // Fetched through child() so that a missing media:group or author still yields null fields
    // below instead of a NullPointerException.
    XmlElement group = child(entry, MEDIA, "group");
    XmlElement author = child(entry, ATOM, "author");
    Video.Builder builder = new Video.Builder()
        .id(group.childText(YT, "videoid"))
        .title(entry.childText(ATOM, "title"))
        .description(group.childText(MEDIA, "description"))
        .owner(author.childText(ATOM, "name"))
        .ownerDisplayName(attribute(group.child(MEDIA, "credit"), "display"))
        .ownerUri(uri(author.childText(ATOM, "uri")))
        .editUri(link(entry, "edit"))
        .watchUri(link(entry, "alternate"))
        .commentsUri(uri(attribute(child(entry, GD, "comments").child(GD, "feedLink"), "href")))
        .relatedUri(link(entry, YT + "#video.related"))
        .adUri(link(entry, YT + "#video.ad"))
        .uploadedDate(date(entry.childText(ATOM, "published")))
        .duration(integer(attribute(group.child(YT, "duration"), "seconds")))
        .viewCount(integer(attribute(entry.child(YT, "statistics"), "viewCount")))
        .likesCount(integer(attribute(entry.child(YT, "rating"), "numLikes")))
        .dislikesCount(integer(attribute(entry.child(YT, "rating"), "numDislikes")))
        .isHd(entry.child(YT, "hd") != null)
        .is3d(entry.child(YT, "threed") != null)
        .live(entry.child(YT, "live") != null)
        .categoryTerm(group.childText(MEDIA, "category"))
        .state(state(attribute(child(entry, APP, "control").child(YT, "state"), "name")));
    String threeDSource = attribute(entry.child(YT, "threed"), "source");
    if (threeDSource != null) {
      // The source value is upper-cased to match an enum constant name of Video.ThreeDSource; with
      // no yt:threed element the builder's own default stays.
      builder.threeDSource(Video.ThreeDSource.valueOf(threeDSource.toUpperCase(Locale.US)));
    }
    // Thumbnails with any other name are ignored, and a repeated name overwrites the earlier URI.
    for (XmlElement thumbnail : group.children(MEDIA, "thumbnail")) {
      String name = thumbnail.attribute("name");
      Uri uri = uri(thumbnail.attribute("url"));
      if ("default".equals(name)) {
        builder.defaultThumbnailUri(uri);
      } else if ("mqdefault".equals(name)) {
        builder.mqThumbnailUri(uri);
      } else if ("hqdefault".equals(name)) {
        builder.hqThumbnailUri(uri);
      }
    }
    List<Stream> streams = new ArrayList<Stream>();
    // One Stream per media:content element; a missing fileSize gives 0 bytes and a missing quality
    // gives UNKNOWN.
    for (XmlElement content : group.children(MEDIA, "content")) {
      streams.add(new Stream.Builder()
          .uri(uri(content.attribute("url")))
          .quality(quality(content.attribute("quality")))
          .mimeType(content.attribute("type"))
          .is3D("true".equals(content.attribute("threed")))
          .sizeInBytes(number(content.attribute("fileSize")))
          .build());
    }
    return builder.streams(streams).build();
  }

  static UserProfile userProfile(XmlElement entry) {
    XmlElement username = child(entry, YT, "username");
    XmlElement thumbnail = entry.child(MEDIA, "thumbnail");
    // The display name comes from the username's display attribute, falling back to the entry
    // title (see displayName).
    return new UserProfile(username.text(), displayName(entry, username),
        uri(child(entry, ATOM, "author").childText(ATOM, "uri")), link(entry, "self"),
        uri(attribute(thumbnail, "url")), feedLink(entry, "user.uploads"),
        feedLink(entry, "user.activity"));
  }

  /** A user profile entry as a channel search result. */
  static Channel channel(XmlElement entry) {
    XmlElement uploads = null;
    // The last uploads feedLink wins; with none, attribute(null) gives null and integer turns it
    // into a count of 0.
    for (XmlElement feedLink : entry.children(GD, "feedLink")) {
      if ((YT + "#user.uploads").equals(feedLink.attribute("rel"))) {
        uploads = feedLink;
      }
    }
    return new Channel(displayName(entry, child(entry, YT, "username")),
        integer(attribute(uploads, "countHint")), link(entry, "self"));
  }

  static Playlist playlist(XmlElement entry) {
    return new Playlist(entry.childText(ATOM, "title"), entry.childText(ATOM, "summary"),
        child(entry, ATOM, "author").childText(ATOM, "name"),
        integer(entry.childText(YT, "countHint")),
        uri(attribute(entry.child(ATOM, "content"), "src")), link(entry, "edit"));
  }

  /** A playlist told by the head of its videos feed. */
  static Playlist playlistFeed(XmlElement feed) {
    // The self link with its query cleared, e.g. a URI ending "?start-index=26" becomes the same
    // URI with no query, so the playlist points at the feed itself rather than one page of it.
    Uri self = link(feed, "self");
    return new Playlist(feed.childText(ATOM, "title"), feed.childText(ATOM, "subtitle"),
        child(feed, ATOM, "author").childText(ATOM, "name"),
        integer(feed.childText(XmlElement.OPENSEARCH, "totalResults")),
        self == null ? null : self.buildUpon().clearQuery().build(), link(feed, "edit"));
  }

  static Subscription subscription(XmlElement entry) {
    // An entry without a subscription-type category is taken as a CHANNEL subscription.
    Subscription.Type type = Subscription.Type.CHANNEL;
    for (XmlElement category : entry.children(ATOM, "category")) {
      if ((YT + "/subscriptiontypes.cat").equals(category.attribute("scheme"))) {
        type = Subscription.Type.valueOf(category.attribute("term").toUpperCase(Locale.US));
      }
    }
    return new Subscription(type, entry.childText(ATOM, "title"), link(entry, "related"),
        uri(attribute(entry.child(ATOM, "content"), "src")), link(entry, "edit"));
  }

  static Comment comment(XmlElement entry) {
    return new Comment(child(entry, ATOM, "author").childText(ATOM, "name"),
        entry.childText(ATOM, "content"), date(entry.childText(ATOM, "published")));
  }

  static Event event(XmlElement entry) {
    Event.Action action = null;
    for (XmlElement category : entry.children(ATOM, "category")) {
      if ((YT + "/userevents.cat").equals(category.attribute("scheme"))) {
        // An action term the app does not know leaves action null instead of failing the whole
        // entry.
        try {
          action = Event.Action.valueOf(category.attribute("term").toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
          // An action the app does not know stays null.
        }
      }
    }
    XmlElement channel = entry.child(YT, "username");
    Video video = entryVideo(entry);
    // With a yt:username the event's target is that user; otherwise the target is the entry's
    // video id.
    return new Event(action, child(entry, YT, "subject").text(),
        uri(child(entry, ATOM, "author").childText(ATOM, "uri")),
        channel != null ? channel.text() : entry.childText(YT, "videoid"), video,
        attribute(channel, "display"), null, date(entry.childText(ATOM, "updated")));
  }

  static LiveEvent liveEvent(XmlElement entry) {
    String status = entry.childText(YT, "status");
    // The start time of yt:when is preferred as the event date; without it the published date is
    // used.
    String start = attribute(entry.child(YT, "when"), "start");
    return new LiveEvent(entryVideo(entry),
        status == null ? null : LiveEvent.Status.valueOf(status.toUpperCase(Locale.US)),
        link(entry, "self"), date(start != null ? start : entry.childText(ATOM, "published")));
  }

  /** The video entry inside a gd:entryLink, or null. */
  private static Video entryVideo(XmlElement entry) {
    // child() makes a missing gd:entryLink an empty element, so its atom:entry lookup simply gives
    // null.
    XmlElement video = child(entry, GD, "entryLink").child(ATOM, "entry");
    return video == null ? null : video(video);
  }

  private static String displayName(XmlElement entry, XmlElement username) {
    String display = username.attribute("display");
    return display != null ? display : entry.childText(ATOM, "title");
  }

  /** The href of the entry's first link with that rel, or null. */
  static Uri link(XmlElement entry, String rel) {
    // Returns on the first match, so later links with the same rel are never read.
    for (XmlElement link : entry.children(ATOM, "link")) {
      if (rel.equals(link.attribute("rel"))) {
        return uri(link.attribute("href"));
      }
    }
    return null;
  }

  private static Uri feedLink(XmlElement entry, String rel) {
    for (XmlElement feedLink : entry.children(GD, "feedLink")) {
      // The rel is compared as YT + "#" + rel, e.g. "user.uploads" matches YT + "#user.uploads".
      if ((YT + "#" + rel).equals(feedLink.attribute("rel"))) {
        return uri(feedLink.attribute("href"));
      }
    }
    return null;
  }

  /** The child, or an empty element when there is none, so that lookups in it give null. */
  private static XmlElement child(XmlElement parent, String namespace, String name) {
    XmlElement child = parent.child(namespace, name);
    // Callers chain childText or attribute on the result, so an empty element stands in for a
    // missing one and every lookup in it yields null.
    return child != null ? child : XmlElement.empty();
  }

  private static String attribute(XmlElement element, String name) {
    return element == null ? null : element.attribute(name);
  }

  private static Uri uri(String uri) {
    return uri == null ? null : Uri.parse(uri);
  }

  private static int integer(String value) {
    // Whitespace is trimmed before parsing, so " 42 " gives 42; a missing value gives 0.
    return value == null ? 0 : Integer.parseInt(value.trim());
  }

  private static long number(String value) {
    return value == null ? 0 : Long.parseLong(value.trim());
  }

  /** A date such as 2012-05-01T10:00:00.000Z, or null. */
  static Date date(String value) {
    if (value == null) {
      return null;
    }
    // A new format is built on each call, so no SimpleDateFormat instance is shared between
    // threads.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      // The pattern needs milliseconds and a literal Z, so "2012-05-01T10:00:00Z" fails to parse
      // and gives null.
      return format.parse(value);
    } catch (ParseException e) {
      return null;
    }
  }

  private static Video.State state(String name) {
    if ("processing".equals(name)) {
      return Video.State.PROCESSING;
    } else if ("rejected".equals(name)) {
      return Video.State.REJECTED;
    } else if ("failed".equals(name)) {
      return Video.State.FAILED;
    }
    // Any other name, including null when the entry has no app:control state, counts as playable.
    return Video.State.PLAYABLE;
  }

  private static Stream.Quality quality(String name) {
    if (name == null) {
      return Stream.Quality.UNKNOWN;
    }
    try {
      // The quality is looked up as STREAM_ plus the upper-cased name, e.g. "x" looks for
      // STREAM_X; a name with no such constant gives UNKNOWN.
      return Stream.Quality.valueOf("STREAM_" + name.toUpperCase(Locale.US));
    } catch (IllegalArgumentException e) {
      return Stream.Quality.UNKNOWN;
    }
  }
}
