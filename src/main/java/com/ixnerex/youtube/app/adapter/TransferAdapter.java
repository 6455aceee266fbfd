package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;

/**
 * An uploads grid: the uploaded videos, and first the uploads still running or failed, each shown
 * by its title and progress until its video takes its place. A transfer is known by its file.
 */
public final class TransferAdapter extends ThumbnailCache {

  private TransferAdapter(Activity activity) {
    super(activity, 0);
  }

  public static TransferAdapter create(Activity activity) {
    return new TransferAdapter(activity);
  }

  /** Adds the transfer's row at the top, or refreshes its row. */
  public void add(Transfer transfer) {
    int position = indexOf(transfer);
    if (position < 0) {
      add(0, transfer);
    } else {
      onItemSet(position, transfer);
    }
  }

  public void remove(Transfer transfer) {
    int position = indexOf(transfer);
    if (position >= 0) {
      remove(getItem(position));
    }
  }

  /** The video of a finished upload takes the place of its transfer's row. */
  public void setVideo(Transfer transfer, Video video) {
    int position = indexOf(transfer);
    if (position >= 0) {
      onItemSet(position, video);
    }
  }

  public Video getVideo(int position) {
    Object item = getItem(position);
    return item instanceof Video ? (Video) item : null;
  }

  public Transfer getTransfer(int position) {
    Object item = getItem(position);
    return item instanceof Transfer ? (Transfer) item : null;
  }

  private int indexOf(Transfer transfer) {
    for (int i = 0; i < getCount(); i++) {
      Transfer item = getTransfer(i);
      if (item != null && item.filePath.equals(transfer.filePath)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  void bind(View view, Object item) {
    if (item instanceof Video) {
      super.bind(view, item);
      return;
    }
    Transfer transfer = (Transfer) item;
    ((TextView) view.findViewById(R.id.title)).setText(
        transfer.properties.getString("upload_title"));
    String details;
    if (transfer.status == Transfer.Status.FAILED) {
      details = activity.getString(R.string.upload_failed);
    } else {
      int percent = transfer.totalBytes > 0
          ? (int) (transfer.bytesTransferred * 100 / transfer.totalBytes) : 0;
      details = activity.getString(R.string.upload_progress, percent);
    }
    ((TextView) view.findViewById(R.id.details)).setText(details);
    ((ImageView) view.findViewById(R.id.thumbnail)).setImageBitmap(null);
  }
}
