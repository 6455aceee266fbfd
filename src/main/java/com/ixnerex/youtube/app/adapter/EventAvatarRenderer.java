/*
 * Supplies avatars for event rows: recommendation events get a bundled bitmap right away, and
 * every other action falls back to the parent's profile avatar loading.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Event;

/**
 * A Renderer for an Avatar view in events.
 */
public final class EventAvatarRenderer extends UserAvatarRenderer {

  /**
   * Decoded once per renderer in the constructor and handed out for every recommendation row.
   */
  private final Bitmap recommendedAvatar;

  public EventAvatarRenderer(Context context, GDataClient gdataClient,
      ImageClient thumbnailLoader) {
    super(context, gdataClient, thumbnailLoader);
    this.recommendedAvatar = BitmapFactory.decodeResource(
        context.getResources(), R.drawable.yt_recommends_avatar);
  }

  /**
   * For events, the profile whose avatar is shown is the event's subject rather than an owner.
   */
  @Override
  protected Uri getProfileUri(Object item) {
    // The profile URI for ordinary events is the event's subject.
    return ((Event) item).subjectUri;
  }

  @Override
  protected void loadImage(Object item, View view, RequestCallback callback) {
    Event event = (Event) item;
    // Recommendation events report success at once with the bundled bitmap, so no network request
    // is made for them.
    if (event.action == Event.Action.VIDEO_RECOMMENDED) {
      callback.onSuccess(null,  recommendedAvatar);
    } else {
      super.loadImage(event, view, callback);
    }
  }

}
