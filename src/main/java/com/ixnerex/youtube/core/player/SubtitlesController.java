/*
 * Keeps the subtitle state of one video. loadTracks records the current video id, clears the lines
 * and the offered tracks, and then requests the track list; selectTrack requests the lines of one
 * track. Both callbacks compare the answer's video against the recorded id, so a late answer for
 * an earlier video changes nothing.
 */
package com.ixnerex.youtube.core.player;

import android.content.Context;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.converter.http.SubtitleConverter.Line;
import com.ixnerex.youtube.core.loader.ConnectionHelper;
import com.ixnerex.youtube.core.model.SubtitleTrack;

import java.util.Collections;
import java.util.List;

/**
 * The subtitles of the video: its tracks are offered on the controls, and the chosen track's
 * lines go to the subtitle overlay. Answers for a video that is no longer the current one are
 * dropped.
 */
final class SubtitlesController {

  private final Context context;
  private final ConnectionHelper connectionHelper;
  private final DefaultSubtitleOverlay subtitleOverlay;
  private final DefaultControllerOverlay controllerOverlay;
  /**
   * Set by loadTracks; until then it is null, and selectTrack answers are dropped because
   * equals(null) is false.
   */
  private String videoId;

  SubtitlesController(Context context, ConnectionHelper connectionHelper,
      DefaultSubtitleOverlay subtitleOverlay, DefaultControllerOverlay controllerOverlay) {
    this.context = context;
    this.connectionHelper = connectionHelper;
    this.subtitleOverlay = subtitleOverlay;
    this.controllerOverlay = controllerOverlay;
  }

  void loadTracks(String videoId) {
    this.videoId = videoId;
    // Cleared before the request, so the previous video's lines and tracks never show while the
    // new answer is pending.
    subtitleOverlay.setLines(Collections.<Line>emptyList());
    controllerOverlay.setSubtitleTracks(Collections.<SubtitleTrack>emptyList());
    connectionHelper.requestSubtitleTracks(videoId, CallbackWrapper.wrap(context,
        new RequestCallback() {
          @Override
          @SuppressWarnings("unchecked")
          public void onSuccess(Object request, Object response) {
            // The request object is the video id passed to requestSubtitleTracks.
            if (request.equals(SubtitlesController.this.videoId)) {
              controllerOverlay.setSubtitleTracks((List<SubtitleTrack>) response);
            }
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            // On failure the track list stays empty, as loadTracks left it.
            L.error("Error loading subtitle tracks [videoId=" + request + "]", exception);
          }
        }));
  }

  void selectTrack(SubtitleTrack track) {
    connectionHelper.requestSubtitleTrack(track, CallbackWrapper.wrap(context,
        new RequestCallback() {
          @Override
          @SuppressWarnings("unchecked")
          public void onSuccess(Object request, Object response) {
            // Matches on the track's own videoId, so lines of a track from an earlier video are
            // dropped.
            if (((SubtitleTrack) request).videoId.equals(videoId)) {
              subtitleOverlay.setLines((List<Line>) response);
            }
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            L.error("Error loading subtitle track", exception);
          }
        }));
  }
}
