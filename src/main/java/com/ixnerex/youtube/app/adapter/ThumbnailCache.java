package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of a grid (R.layout.video_grid_item cells: thumbnail, title, duration) with the
 * thumbnails loaded for them so far, kept by URI: a video shows the first of its high, medium and
 * default thumbnails that has arrived.
 */
public class ThumbnailCache extends ItemListAdapter {

  final Activity activity;
  private final LayoutInflater inflater;
  private final Map<Uri, Bitmap> thumbnails = new HashMap<Uri, Bitmap>();
  /** The height of a cell's thumbnail in pixels; 0 keeps the layout's. */
  private final int thumbnailHeight;

  ThumbnailCache(Activity activity, int thumbnailHeight) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    this.thumbnailHeight = thumbnailHeight;
  }

  /** An empty video grid. */
  public static ThumbnailCache getInstance(Activity activity) {
    return new ThumbnailCache(activity, 0);
  }

  /**
   * The carousel's cells: the entries loaded so far, thumbnails as high as a 4:3 image a slot
   * wide.
   */
  public static ThumbnailCache forCarousel(Activity activity, List<Object> entries, int slotSize) {
    ThumbnailCache cache = new ThumbnailCache(activity, slotSize * 3 / 4);
    cache.addAll(entries);
    return cache;
  }

  public void setThumbnail(Uri uri, Bitmap bitmap) {
    thumbnails.put(uri, bitmap);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.video_grid_item, parent, false);
      if (thumbnailHeight > 0) {
        view.findViewById(R.id.thumbnail).getLayoutParams().height = thumbnailHeight;
      }
    }
    bind(view, getItem(position));
    return view;
  }

  /** Fills a cell for the item; subclasses show items other than videos. */
  void bind(View view, Object item) {
    Video video = (Video) item;
    ((TextView) view.findViewById(R.id.title)).setText(video.title);
    ((TextView) view.findViewById(R.id.details)).setText(Util.formatDuration(video.duration));
    ((ImageView) view.findViewById(R.id.thumbnail)).setImageBitmap(getThumbnail(video));
  }

  private Bitmap getThumbnail(Video video) {
    Uri[] uris = {video.hqThumbnailUri, video.mqThumbnailUri, video.defaultThumbnailUri};
    for (Uri uri : uris) {
      if (uri != null && thumbnails.get(uri) != null) {
        return thumbnails.get(uri);
      }
    }
    return null;
  }
}
