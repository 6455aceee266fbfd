package com.ixnerex.youtube.core.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A playlist link: the playlist id from {@code list}, and whether to start playing at once
 * ({@code playnext=1}).
 */
public final class ParsedUri {

  public final String id;

  public final boolean autoPlay;

  private ParsedUri(String id, boolean autoPlay) {
    this.id = id;
    this.autoPlay = autoPlay;
  }

  /** Null when the link names no playlist. */
  public static ParsedUri parse(Uri uri) {
    String id = uri.isHierarchical() ? uri.getQueryParameter("list") : null;
    if (TextUtils.isEmpty(id)) {
      return null;
    }
    return new ParsedUri(id, "1".equals(uri.getQueryParameter("playnext")));
  }
}
