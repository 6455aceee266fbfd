/*
 * Keeps two pieces of state: the ordered id list last given to setVideos, and a cache of loaded
 * Video entries keyed by id. Each setVideos call redraws from the cache at once, then requests
 * every id not yet cached. Each reply adds to the cache and redraws, so the grid fills in as
 * entries arrive, always in id order. init must attach the grid and listener before taps reach
 * onItemClick.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of videos given by their ids (such as a TV's queue), in their order, each once its
 * entry has loaded. A tapped video opens.
 */
public final class VideoListController implements AdapterView.OnItemClickListener {

  private final Activity activity;
  private final GridContainer gridContainer;
  private final VideoGridAdapter grid;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final Navigator navigator;
  private final Analytics analytics;
  /**
   * The cache below outlives each setVideos call, so ids already loaded are not requested again.
   */
  private List<String> videoIds = new ArrayList<String>();
  private final Map<String, Video> videos = new HashMap<String, Video>();

  public VideoListController(Activity activity, GridContainer gridContainer,
      VideoGridAdapter grid, GDataClient gdataClient, ErrorHelper errorHelper,
      Navigator navigator, Analytics analytics) {
    this.activity = activity;
    this.gridContainer = gridContainer;
    this.grid = grid;
    this.gdataClient = gdataClient;
    this.errorHelper = errorHelper;
    this.navigator = navigator;
    this.analytics = analytics;
  }

  /** Shows the list in its grid. */
  public void init() {
    gridContainer.setAdapter(grid);
    grid.setOnItemClickListener(this);
  }

  /** The ids of the videos to show, in order. */
  public void setVideos(List<String> videoIds) {
    this.videoIds = new ArrayList<String>(videoIds);
    show();
    for (final String videoId : videoIds) {
      if (!videos.containsKey(videoId)) {
        gdataClient.requestVideo(videoId, CallbackWrapper.wrap(activity, new RequestCallback() {
          @Override
          public void onSuccess(Object request, Object response) {
            // A reply for an id no longer in videoIds is still cached, but show() leaves it out.
            videos.put(videoId, (Video) response);
            show();
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            errorHelper.showError(exception);
          }
        }));
      }
    }
  }

  private void show() {
    List<Video> shown = new ArrayList<Video>();
    for (String videoId : videoIds) {
      // Ids whose entry hasn't loaded, or failed, are skipped, so positions shift as entries
      // arrive. For example, with ids [a, b, c] and only c loaded, c shows at position 0.
      if (videos.get(videoId) != null) {
        shown.add(videos.get(videoId));
      }
    }
    grid.setItems(shown);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes the inner adapter, which holds only the shown videos, so it matches the
    // list show() built rather than videoIds.
    Video video = (Video) grid.getAdapter().getItem(position);
    analytics.trackEvent("RemoteQueueVideo", String.valueOf(position));
    navigator.watchVideo(video.id, false, AppConstants.REMOTE_CONTROL_BAR);
  }
}
