/*
 * Builds a two-tab live screen. onCreate makes one featured live feed request and loads it into
 * both tabs. Each tab's filter decides which events it keeps: one keeps the events live now, the
 * other the completed ones. Both tabs are added to the workspace before either loads.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;

/**
 * Live events in two tabs: those live now and the completed broadcasts. Both read the featured
 * live events, each through its own filter.
 */
public class LiveActivity extends TabbedActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, LiveActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity);
    setupWorkspace(R.id.workspace);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    // Both tabs share this one request object, so only their filters make them differ.
    GDataRequest featured = app.getGDataClient().getRequestFactory()
        .createLiveFeed(GDataRequestFactory.LiveFeed.FEATURED);
    // The two tabs differ only in their view id and filter. They share the same client, image
    // loader, navigator, referrer and error helper.
    LiveEventsTab liveNow = new LiveEventsTab(this, R.id.live_now, app.getGDataClient(),
        app.getImageLoader(), getBackNavigator(), AppConstants.BROWSE, new LiveNowFilter(this),
        app.getErrorHelper());
    addTab(liveNow);
    LiveEventsTab completed = new LiveEventsTab(this, R.id.live_completed, app.getGDataClient(),
        app.getImageLoader(), getBackNavigator(), AppConstants.BROWSE,
        new CompletedLiveEventFilter(this), app.getErrorHelper());
    addTab(completed);
    liveNow.load(featured);
    completed.load(featured);
  }
}
