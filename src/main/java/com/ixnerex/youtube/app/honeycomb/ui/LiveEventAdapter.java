/*
 * Binds live events to grid cells, keeping a map of thumbnails keyed by each event's URI;
 * setThumbnail and the two mark methods change that map and redraw. The refresh Runnable reposts
 * itself on a Handler, so the one-minute redraw keeps running from startRefresh until stopRefresh
 * removes it.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.utils.DateFormatter;
import com.ixnerex.youtube.core.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The live events of a grid, with each event's thumbnail as it arrives (by the event's selfUri);
 * an event whose thumbnail is pending or failed shows none.
 * While refreshing, the rows are drawn again every minute, so that their times and live badges
 * follow the clock.
 */
public final class LiveEventAdapter extends ItemListAdapter {

  /**
   * 60 * 1000 ms is 60,000 ms, one minute.
   */
  private static final long REFRESH_MILLIS = 60 * 1000;

  private final Activity activity;
  private final LayoutInflater inflater;
  private final Map<Uri, Bitmap> thumbnails = new HashMap<Uri, Bitmap>();
  private final Handler handler = new Handler();
  /**
   * Each run redraws and then schedules itself again, so the loop ends only through
   * removeCallbacks.
   */
  private final Runnable refresh = new Runnable() {
    @Override
    public void run() {
      notifyDataSetChanged();
      handler.postDelayed(this, REFRESH_MILLIS);
    }
  };

  private LiveEventAdapter(Activity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  public static LiveEventAdapter create(Activity activity) {
    return new LiveEventAdapter(activity);
  }

  public void startRefresh() {
    // Removing first leaves at most one refresh pending, so a second startRefresh doesn't double
    // the rate; the first redraw comes a full minute later, not at once.
    handler.removeCallbacks(refresh);
    handler.postDelayed(refresh, REFRESH_MILLIS);
  }

  public void stopRefresh() {
    handler.removeCallbacks(refresh);
  }

  /**
   * Pending and failed both drop the entry, so the row shows no image in either case.
   */
  public void markThumbnailPending(Uri eventUri) {
    thumbnails.remove(eventUri);
    notifyDataSetChanged();
  }

  public void setThumbnail(Uri eventUri, Bitmap thumbnail) {
    thumbnails.put(eventUri, thumbnail);
    notifyDataSetChanged();
  }

  public void markThumbnailFailed(Uri eventUri) {
    thumbnails.remove(eventUri);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // A recycled view keeps its holder in the tag; only a freshly inflated view needs a new one.
    if (view == null) {
      view = inflater.inflate(R.layout.live_event_item, parent, false);
      view.setTag(new LiveEventViewHolder(view));
    }
    LiveEventViewHolder holder = (LiveEventViewHolder) view.getTag();
    LiveEvent event = (LiveEvent) getItem(position);
    holder.title.setText(event.video.title);
    holder.author.setText(event.video.ownerDisplayName);
    holder.detail.setText(DateFormatter.formatLiveEventTime(activity, event));
    holder.liveBadge.setVisibility(event.isLiveNow() ? View.VISIBLE : View.GONE);
    holder.unplayableOverlay.setVisibility(event.isPlayable() ? View.GONE : View.VISIBLE);
    // A duration of 0 or less hides the label instead of formatting it.
    if (event.video.duration > 0) {
      holder.duration.setText(Util.formatDuration(event.video.duration));
      holder.duration.setVisibility(View.VISIBLE);
    } else {
      holder.duration.setVisibility(View.GONE);
    }
    // The holder's hdBadge may be null, so it is checked before use.
    if (holder.hdBadge != null) {
      holder.hdBadge.setVisibility(event.video.isHd ? View.VISIBLE : View.GONE);
    }
    // A missing entry gives null, which clears any image a recycled view still shows.
    holder.thumbnail.setImageBitmap(thumbnails.get(event.selfUri));
    return view;
  }
}
