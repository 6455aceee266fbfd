// Stand-in for the at-home player device, the endpoint the app's AtHomeController commands through
// the broker. It keeps the video, state, position, volume and subtitles, answers the getters under
// "_result" and sends the events onPlayerStateChanged, onVideoInfoChanged, onVideoProgress and
// onVolumeChanged when they change. Its screen name is the endpoint's name.
package android.support.place.connector;

import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

final class StandInPlayer {

  // The player's state codes on the wire.
  private static final int PLAYING = 0;
  private static final int PAUSED = 1;
  private static final int STOPPED = 4;

  /** Reads a nested value as its RpcData. */
  private static final Flattenable.Creator AS_DATA = new Flattenable.Creator() {
    @Override
    public Object createFromRpcData(RpcData data) {
      return data;
    }
  };

  private final Broker broker;
  private final String name;
  private String videoId;
  private int state = STOPPED;
  private int time;
  private int volume = 50;
  private boolean subtitlesEnabled;

  StandInPlayer(Broker broker, String name) {
    this.broker = broker;
    this.name = name;
  }

  /** Runs one command; answers the reply's bytes, or null for an unknown method. */
  byte[] call(String method, byte[] payload) {
    RpcData in = new RpcData(payload);
    RpcData out = new RpcData();
    if ("play".equals(method)) {
      setState(videoId == null ? STOPPED : PLAYING);
    } else if ("pause".equals(method)) {
      setState(videoId == null ? STOPPED : PAUSED);
    } else if ("stop".equals(method)) {
      setState(STOPPED);
    } else if ("seekTo".equals(method)) {
      time = in.getInteger("time");
      RpcData event = new RpcData();
      event.putInteger("currentTime", time);
      broker.sendEvent(name, "onVideoProgress", event.serialize());
    } else if ("setVolume".equals(method)) {
      volume = in.getInteger("volume");
      RpcData event = new RpcData();
      event.putInteger("volume", volume);
      broker.sendEvent(name, "onVolumeChanged", event.serialize());
    } else if ("playYouTubeVideo".equals(method)) {
      playVideo(in.getString("videoId"), 0);
    } else if ("requestPlay".equals(method)) {
      RpcData request = (RpcData) in.getFlattenable("playRequest", AS_DATA);
      playVideo(request.getString("video_id"), request.getInteger("resume_time_millis"));
    } else if ("setSubtitleTrack".equals(method)) {
      subtitlesEnabled = in.getFlattenable("subtitleTrack", AS_DATA) != null;
      sendState();
    } else if ("getPlayerState".equals(method)) {
      out.putFlattenable("_result", stateValue());
    } else if ("getVolume".equals(method)) {
      out.putInteger("_result", volume);
    } else if ("getScreenName".equals(method)) {
      out.putString("_result", name);
    } else if (!"reportAdClickthrough".equals(method)) {
      return null;
    }
    return out.serialize();
  }

  private void playVideo(final String id, int startTime) {
    videoId = id;
    time = startTime;
    RpcData event = new RpcData();
    event.putFlattenable("videoInfo", new Flattenable() {
      @Override
      public void writeToRpcData(RpcData data) {
        data.putString("videoId", id);
      }
    });
    broker.sendEvent(name, "onVideoInfoChanged", event.serialize());
    setState(PLAYING);
  }

  private void setState(int newState) {
    state = newState;
    sendState();
  }

  private void sendState() {
    RpcData event = new RpcData();
    event.putFlattenable("state", stateValue());
    broker.sendEvent(name, "onPlayerStateChanged", event.serialize());
  }

  private Flattenable stateValue() {
    return new Flattenable() {
      @Override
      public void writeToRpcData(RpcData data) {
        data.putInteger("state", state);
        data.putString("videoId", videoId);
        data.putFlattenable("ad", null);
        data.putBoolean("subtitlesEnabled", subtitlesEnabled);
      }
    };
  }
}
