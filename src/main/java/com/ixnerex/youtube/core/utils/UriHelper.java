package com.ixnerex.youtube.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.youtube.core.model.Video;

import java.text.ParseException;
import java.util.List;

/**
 * Opens links, builds them from string resources, reads the links the app is sent, and starts
 * an upload from a picked video.
 */
public final class UriHelper {

  private static final int PICK_VIDEO_REQUEST = 1001;

  private UriHelper() {
  }

  public static void viewUri(Context context, Uri uri) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  public static String getUri(Context context, int resId) {
    return context.getString(resId);
  }

  /** The string resource with arg put in its one placeholder. */
  public static String formatUri(Context context, int resId, String arg) {
    return context.getString(resId, arg);
  }

  /** The user name of a channel link like /user/NAME, else the link's last path segment. */
  public static String getUsername(Uri uri) {
    List<String> segments = uri.getPathSegments();
    int user = segments.indexOf("user");
    if (user >= 0 && user + 1 < segments.size()) {
      return segments.get(user + 1);
    }
    return segments.isEmpty() ? null : segments.get(segments.size() - 1);
  }

  /** Null when the link names no video. */
  public static InterceptedUri parseInterceptedUri(Uri uri) {
    try {
      return InterceptedUri.parse(uri);
    } catch (ParseException e) {
      return null;
    }
  }

  public static Intent createShareIntent(Activity activity, Video video) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, video.title);
    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(video.watchUri));
    return intent;
  }

  /** Asks for a video to upload; handleActivityResult takes the answer. */
  public static void startUpload(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("video/*");
    activity.startActivityForResult(intent, PICK_VIDEO_REQUEST);
  }

  /**
   * Sends a picked video to the upload screen of the picking activity's own UI (the phone's or the
   * tablet's UploadActivity, in the activity's package); other results are ignored.
   */
  public static void handleActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    if (requestCode == PICK_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null
        && data.getData() != null) {
      Intent upload = new Intent(Intent.ACTION_SEND);
      upload.setType("video/*");
      upload.putExtra(Intent.EXTRA_STREAM, data.getData());
      upload.setClassName(activity, activity.getClass().getPackage().getName() + ".UploadActivity");
      activity.startActivity(upload);
    }
  }
}
