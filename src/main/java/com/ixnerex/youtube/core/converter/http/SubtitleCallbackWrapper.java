/*
 * Sits between a subtitle request and its caller's callback: on success it reads the tracks array
 * of the JSONObject answer and passes the target one SubtitleTrack per element, each tagged with
 * the requested video id. Failures, whether from the request or from reading the JSON, reach the
 * target's onFailure with the same video id.
 */
package com.ixnerex.youtube.core.converter.http;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.SubtitleTrack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON track list of a video ({"videoId":..,"tracks":[{"languageCode":..,
 * "trackName":..},..]}) into a List of SubtitleTrack for the target callback.
 */
public final class SubtitleCallbackWrapper implements RequestCallback {

  private final RequestCallback target;

  public SubtitleCallbackWrapper(RequestCallback target) {
    this.target = target;
  }

  @Override
  public void onSuccess(Object videoId, Object response) {
    List<SubtitleTrack> tracks = new ArrayList<SubtitleTrack>();
    try {
      // Any JSONException, such as a missing tracks array or a track without languageCode or
      // trackName, sends the target a failure instead of a partial list.
      JSONArray array = ((JSONObject) response).getJSONArray("tracks");
      for (int i = 0; i < array.length(); i++) {
        JSONObject track = array.getJSONObject(i);
        tracks.add(new SubtitleTrack((String) videoId, track.getString("languageCode"),
            track.getString("trackName")));
      }
    } catch (JSONException e) {
      target.onFailure(videoId, e);
      // Returning here keeps the target from getting both onFailure and onSuccess for one request.
      return;
    }
    target.onSuccess(videoId, tracks);
  }

  @Override
  public void onFailure(Object videoId, Exception exception) {
    // Request failures go through unchanged, with the same video id.
    target.onFailure(videoId, exception);
  }
}
