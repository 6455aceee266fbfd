package com.ixnerex.youtube.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The videos a watch link names: one id from {@code v}, or a comma-separated list from
 * {@code video_ids}; the start time from {@code t} (seconds, or like 1h2m3s), in the query or
 * the fragment; and the index to start at in a list from {@code index}.
 */
public final class InterceptedUri {

  private static final Pattern TIME = Pattern.compile("(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s?)?");

  public final List<String> videoIds;

  /** In milliseconds. */
  public final int startPosition;

  public final int playlistIndex;

  private InterceptedUri(List<String> videoIds, int startPosition, int playlistIndex) {
    this.videoIds = videoIds;
    this.startPosition = startPosition;
    this.playlistIndex = playlistIndex;
  }

  public static InterceptedUri parse(Uri uri) throws ParseException {
    if (uri == null || !uri.isHierarchical()) {
      throw new ParseException("not a watch link: " + uri, 0);
    }
    List<String> videoIds;
    String id = uri.getQueryParameter("v");
    String ids = uri.getQueryParameter("video_ids");
    if (!TextUtils.isEmpty(id)) {
      videoIds = new ArrayList<String>();
      videoIds.add(id);
    } else if (!TextUtils.isEmpty(ids)) {
      videoIds = new ArrayList<String>(Arrays.asList(ids.split(",")));
    } else {
      throw new ParseException("no video id in " + uri, 0);
    }

    String time = uri.getQueryParameter("t");
    String fragment = uri.getFragment();
    if (time == null && fragment != null && fragment.startsWith("t=")) {
      time = fragment.substring(2);
    }
    int startPosition = 0;
    if (time != null) {
      Matcher matcher = TIME.matcher(time);
      if (!matcher.matches()) {
        throw new ParseException("bad start time in " + uri, 0);
      }
      startPosition = 1000 * (3600 * group(matcher, 1) + 60 * group(matcher, 2)
          + group(matcher, 3));
    }

    int playlistIndex = 0;
    String index = uri.getQueryParameter("index");
    if (index != null) {
      try {
        playlistIndex = Integer.parseInt(index);
      } catch (NumberFormatException e) {
        throw new ParseException("bad index in " + uri, 0);
      }
    }
    return new InterceptedUri(videoIds, startPosition, playlistIndex);
  }

  private static int group(Matcher matcher, int group) {
    String value = matcher.group(group);
    return value == null ? 0 : Integer.parseInt(value);
  }
}
