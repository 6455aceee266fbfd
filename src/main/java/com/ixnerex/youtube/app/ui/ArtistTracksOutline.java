/*
 * Builds the artist-tracks section of the watch page: setTrackId and setArtistName come first,
 * because setTracks reads both. setTracks drops the watched track, opens one empty slot per
 * remaining track and requests each track's video. Each successful answer fills its slot and
 * resets the tracks adapter to the filled slots in tape order. The paging adapter wraps that
 * tracks adapter, and the status holder shows loading, an error, a Load more action or nothing.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.util.Pair;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.app.adapter.PagingAdapter;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.outline.BaseInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch page's section of the artist's other tracks: each track of the artist's tape but the
 * one watched, with its video, shown page by page behind a "Load more" button.
 */
public final class ArtistTracksOutline extends BaseInfoView implements CommentsStatusListener {
  private final Activity activity;
  private final GDataClient gdataClient;
  private final PagingAdapter pagingAdapter;
  private final ArtistTrackPagedAdapter tracksAdapter;
  private final BaseInfoView bodyOutline;
  private final StatusViewHolder buttonStatus;
  private String trackId;
  private String artistName;
  /**
   * The filtered tracks from the last setTracks call, kept so a retry can request them again.
   */
  private List<MusicVideo> tracks = new ArrayList<MusicVideo>();
  /** The track pairs in tape order; null until a track's video has loaded. */
  private Pair<MusicVideo, Video>[] loaded;

  public ArtistTracksOutline(Activity activity, GDataClient gdataClient,
      PagingAdapter pagingAdapter, CommentsLoadingOutline headingOutline,
      BaseInfoView bodyOutline, StatusViewHolder buttonStatus) {
    super(headingOutline, bodyOutline,
        WatchSectionsPresenter.createSeparator(activity.getLayoutInflater()));
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.pagingAdapter = pagingAdapter;
    // The cast requires the paging adapter to wrap an ArtistTrackPagedAdapter; items are set on
    // the wrapped adapter and paged by the wrapper.
    this.tracksAdapter = (ArtistTrackPagedAdapter) pagingAdapter.getWrappedAdapter();
    this.bodyOutline = bodyOutline;
    this.buttonStatus = buttonStatus;
    buttonStatus.setListener(this);
  }

  /** The track watched, which the section leaves out. */
  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  /** Shows the tracks of the artist's tape, loading the video of each. */
  @SuppressWarnings("unchecked")
  void setTracks(List<MusicVideo> artistTape) {
    tracks = new ArrayList<MusicVideo>();
    for (MusicVideo track : artistTape) {
      if (!track.trackId.equals(trackId)) {
        tracks.add(track);
      }
    }
    final Pair<MusicVideo, Video>[] pairs = new Pair[tracks.size()];
    // A fresh array per call marks this call's requests: answers still arriving for an earlier
    // call see a different array and are dropped.
    loaded = pairs;
    tracksAdapter.clear();
    // With nothing left to show, no request is made and the loading state is never entered.
    if (tracks.isEmpty()) {
      buttonStatus.showMessage(activity.getString(R.string.no_artist_tracks, artistName), false);
      return;
    }
    buttonStatus.showLoading();
    for (int i = 0; i < tracks.size(); i++) {
      final int index = i;
      final MusicVideo track = tracks.get(i);
      gdataClient.requestVideo(track.videoId, CallbackWrapper.wrap(activity,
          new RequestCallback() {
            @Override
            public void onSuccess(Object request, Object response) {
              if (loaded == pairs) {
                pairs[index] = Pair.create(track, (Video) response);
                // Example: with three tracks, if answers come for slot 2 and then slot 0, the
                // adapter first holds track 2 alone, then tracks 0 and 2 in that order.
                showLoaded();
              }
            }

            @Override
            public void onFailure(Object request, Exception exception) {
              if (loaded == pairs) {
                // A later success for the same call runs updateButton, which replaces this error
                // with the action or hides it.
                buttonStatus.showError(exception.getMessage(), true);
              }
            }
          }));
    }
  }

  private void showLoaded() {
    List<Pair<MusicVideo, Video>> shown = new ArrayList<Pair<MusicVideo, Video>>();
    for (Pair<MusicVideo, Video> pair : loaded) {
      if (pair != null) {
        shown.add(pair);
      }
    }
    tracksAdapter.setItems(shown);
    updateButton();
  }

  private void updateButton() {
    if (pagingAdapter.hasNextPage()) {
      buttonStatus.showAction();
    } else {
      buttonStatus.hide();
    }
  }

  @Override
  public void onActionClick() {
    pagingAdapter.loadNextPage();
    updateButton();
  }

  /** Loads the tracks again after a failure. */
  @Override
  public void onRetryClick() {
    // Passes the old filtered list, which no longer holds the watched track. setTracks assigns a
    // new list to the field before it loops over the parameter, so the loop reads the old list
    // unchanged.
    setTracks(tracks);
  }

  /** Shows the body outline; the flag is not used. */
  public void setLoadingVisible(boolean visible) {
    bodyOutline.setVisible(true);
  }

  @Override
  public boolean isItemSelectable(int position) {
    return false;
  }
}
