package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;

/**
 * Renders the entries of a TV's queue: the playing one with its time, every other one with a play
 * button and the queue menu.
 */
public final class RemoteQueueAdapter extends AbstractVideoRenderer {

  final Context context;
  final RemoteControl remote;
  final Analytics analytics;
  final WatchLaterItemHandler factory;

  public RemoteQueueAdapter(Context context, RemoteControl remote, WatchLaterMenu queueMenu,
      Analytics analytics) {
    this.context = context;
    this.remote = remote;
    this.analytics = analytics;
    this.factory = new WatchLaterItemHandler(queueMenu);
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    return new RemoteQueueItemRenderer(this, view, parent);
  }
}
