/*
 * Fills EditVideoActivity's thumbnailView from a thumbnail request: the response bitmap on
 * success, the no-thumbnail drawable on failure.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.graphics.Bitmap;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;

/**
* Shows the loaded thumbnail.
*/
final class ThumbnailCallback implements RequestCallback {

  final EditVideoActivity activity;

  ThumbnailCallback(EditVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object request, Object response) {
    activity.thumbnailView.setImageBitmap((Bitmap) response);
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    // A failed load still replaces any earlier image with the placeholder.
    activity.thumbnailView.setImageResource(R.drawable.ic_no_thumb);
  }

}
