/*
 * Posts and removes a single ongoing, non-clearable tray notification for the video playing on the
 * remote screen. Both show and cancel use notification id 1000, so a new show replaces the old
 * notification. The last shown video id suppresses repeat posts, and cancel clears it. Text,
 * screen label and tap target are read from the session's context, resources and current remote
 * control.
 */
package com.ixnerex.youtube.app.remote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.widget.RemoteViews;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;

/**
 * Helper to update the system tray notification based on the remote screen state.
 */
final class RemoteNotificationManager {

  private final NotificationManager notificationManager;
  final RemoteSessionManager session;
  /**
   * Id of the last posted video; null after cancel, so a show after cancel always posts again.
   */
  private String lastVideoId;

  public RemoteNotificationManager(RemoteSessionManager session) {
    this.session = session;
    this.notificationManager = (NotificationManager) session.context.getSystemService(
        Context.NOTIFICATION_SERVICE);
  }

  /**
   * Shows the ongoing notification for a video that started to play.
   */
  public final void show(String videoId, String videoName, Bitmap remoteVideoPicture) {
    // videoId must be non-null. A repeat call for the same id returns here, so a different name or
    // picture for that id is ignored.
    if (videoId.equals(lastVideoId)) {
      return; // no-op if we already notified the user
    }
    lastVideoId = videoId;
    long when = System.currentTimeMillis();
    Notification notification = new Notification(R.drawable.ic_notification_athome, videoName,
        when);
    notification.flags |= Notification.FLAG_ONGOING_EVENT;
    notification.flags |= Notification.FLAG_NO_CLEAR;
    RemoteViews contentView = new RemoteViews(session.context.getPackageName(),
        R.layout.notification_item);
    contentView.setTextViewText(R.id.title, videoName);
    CharSequence screenLabel;
    // With no remote control or no screen, the label falls back to an empty string instead of
    // throwing.
    if (session.remoteControl == null || session.remoteControl.getScreen() == null) {
      L.warn("We should be connected to a screen, but the value is null");
      screenLabel = "";
    } else {
      screenLabel = Html.fromHtml(session.resources.getString(R.string.now_playing_on_screen,
          session.remoteControl.getScreen().getScreenName()));
    }
    contentView.setTextViewText(R.id.screen_info, screenLabel);
    notification.contentView = contentView;
    Intent remoteControlIntent;
    // With the launcher enabled, tapping opens the app's remote section through the
    // guide_selection extra. Otherwise it opens the watch URL for the video id.
    if (session.remoteControl != null && session.remoteControl.isLauncherEnabled()) {
      // Open the remote section of the app
      remoteControlIntent = new Intent();
      remoteControlIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      remoteControlIntent.putExtra("guide_selection", "REMOTE");
    } else {
      // Open the watch page of the video
      remoteControlIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://www.youtube.com/watch?v=" + videoId));
    }
    // Limits the intent to this app's package. SINGLE_TOP reuses an activity already on top
    // instead of stacking a new one.
    remoteControlIntent.setPackage(session.context.getPackageName());
    remoteControlIntent.setFlags(remoteControlIntent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap
    // follows the latest target.
    notification.contentIntent = PendingIntent.getActivity(session.context, 0,
        remoteControlIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    if (remoteVideoPicture != null) {
      contentView.setImageViewBitmap(R.id.thumbnail, remoteVideoPicture);
    }
    notificationManager.notify(1000, notification);
  }

  /**
   * Removes the notification.
   */
  public final void cancel() {
    lastVideoId = null;
    notificationManager.cancel(1000);
  }
}
