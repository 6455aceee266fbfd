package com.ixnerex.youtube.app.honeycomb.phone;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;

/**
* Shows the loaded thumbnail.
*/
final class ThumbnailCallback implements RequestCallback<Uri, Bitmap> {

  final EditVideoActivity activity;

  ThumbnailCallback(EditVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Uri request, Bitmap response) {
    activity.thumbnailView.setImageBitmap(response);
  }

  @Override
  public void onFailure(Uri request, Exception exception) {
    activity.thumbnailView.setImageResource(R.drawable.ic_no_thumb);
  }

}
