package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.model.Page;

import org.robolectric.Robolectric;

/**
 * The app against a fresh feed server, an activity and a parent for rows.
 */
final class AdapterTestEnv extends TestEnv {
  final Activity activity;
  final FrameLayout parent;

  AdapterTestEnv() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    parent = new FrameLayout(activity);
  }

  /** The first page of a feed, read through the app's client. */
  Page<?> page(final GDataRequest request) throws Exception {
    return (Page<?>) answer(callback ->
        app.getGDataClient().getFeedRequester().request(request, callback));
  }
}
