/*
 * Binds Subscription items to grid cells and finds each avatar in two lookups. The last segment of
 * the channel URI finds a UserProfile set through setProfile, and that profile's thumbnail URI
 * finds a Bitmap set through setThumbnail. Both maps are filled from outside, in any order. Each
 * setter redraws the list, so a cell shows the avatar once both entries are present.
 */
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
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriptions in R.layout.subscription_item cells: the title and, once its channel's profile
 * and that profile's thumbnail have been set, the channel's avatar.
 */
public final class ThumbnailAdapter extends ItemListAdapter {

  private final LayoutInflater inflater;
  private final Map<String, UserProfile> profiles = new HashMap<String, UserProfile>();
  private final Map<Uri, Bitmap> thumbnails = new HashMap<Uri, Bitmap>();

  public ThumbnailAdapter(Activity activity) {
    inflater = LayoutInflater.from(activity);
  }

  /** The profile of a channel, by its username (the last segment of the channel URI). */
  public void setProfile(String username, UserProfile profile) {
    profiles.put(username, profile);
    notifyDataSetChanged();
  }

  public void setThumbnail(Uri uri, Bitmap bitmap) {
    thumbnails.put(uri, bitmap);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.subscription_item, parent, false);
    }
    Subscription subscription = (Subscription) getItem(position);
    ((TextView) view.findViewById(R.id.title)).setText(subscription.title);
    // Example: for a channel URI ending in "abc", setProfile("abc", p) and
    // setThumbnail(p.thumbnailUri, bmp) must both have run before the avatar shows. A null channel
    // URI, missing profile or missing bitmap sets a null image, clearing what a recycled cell
    // showed.
    UserProfile profile = subscription.channelUri == null
        ? null : profiles.get(subscription.channelUri.getLastPathSegment());
    ((ImageView) view.findViewById(R.id.thumbnail)).setImageBitmap(
        profile == null ? null : thumbnails.get(profile.thumbnailUri));
    return view;
  }
}
