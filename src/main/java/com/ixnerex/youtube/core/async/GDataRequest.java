package com.ixnerex.youtube.core.async;

import android.net.Uri;

import com.ixnerex.youtube.core.model.UserAuth;

import java.util.Arrays;

/**
 * A request to the feed server: the URI of a feed or an entry, and the signed-in user it is sent
 * for (null when anonymous). Equal by value, so that caches and coalescers can key by it.
 */
public final class GDataRequest {

  public final Uri uri;
  public final UserAuth userAuth;

  private GDataRequest(Uri uri, UserAuth userAuth) {
    this.uri = uri;
    this.userAuth = userAuth;
  }

  public static GDataRequest fromUri(Uri uri) {
    return new GDataRequest(uri, null);
  }

  public static GDataRequest fromUri(Uri uri, UserAuth userAuth) {
    return new GDataRequest(uri, userAuth);
  }

  /** Another page (or URI) of the template's feed, sent for the same user. */
  public static GDataRequest withUri(Uri uri, GDataRequest template) {
    return new GDataRequest(uri, template.userAuth);
  }

  /** The same feed for the same user, whatever page. */
  public boolean matchesPrimary(GDataRequest other) {
    return feed().equals(other.feed()) && equal(userAuth, other.userAuth);
  }

  /** The same feed or entry, whatever page and whoever reads it. */
  public boolean matchesSecondary(GDataRequest other) {
    return feed().equals(other.feed());
  }

  /** The URI without its paging parameters. */
  private Uri feed() {
    Uri.Builder builder = uri.buildUpon().clearQuery();
    for (String name : uri.getQueryParameterNames()) {
      if (!name.equals("start-index") && !name.equals("max-results")) {
        for (String value : uri.getQueryParameters(name)) {
          builder.appendQueryParameter(name, value);
        }
      }
    }
    return builder.build();
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GDataRequest)) {
      return false;
    }
    GDataRequest other = (GDataRequest) obj;
    return uri.equals(other.uri) && equal(userAuth, other.userAuth);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {uri, userAuth});
  }

  @Override
  public String toString() {
    return uri + (userAuth == null ? "" : " (as " + userAuth.accountName + ")");
  }
}
