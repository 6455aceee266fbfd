package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.adapter.ChannelStoreItemRendererFactory.State;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * The channel store's list of channels (UserProfiles). Once the user's subscriptions are read, a
 * channel that is not among them is shown unsubscribed.
 */
public final class ChannelStoreAdapter extends ArtistTrackPagedAdapter {

  private final ChannelStoreItemRendererFactory factory;

  public ChannelStoreAdapter(Context context, int layoutRes, AdapterChain renderer,
      ChannelStoreItemRendererFactory factory) {
    super(context, layoutRes, renderer);
    this.factory = factory;
    factory.adapter = this;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    UserProfile profile = (UserProfile) getItem(position);
    if (profile != null && factory.statesLoaded && !factory.states.containsKey(profile.uri)) {
      factory.states.put(profile.uri, State.UNSUBSCRIBED);
    }
    return super.getView(position, convertView, parent);
  }
}
