package com.ixnerex.youtube.app.remote;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.ytremote.TvScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controls one TV screen through the lounge: sends it commands and follows what it plays. The
 * screen's status arrives on the main thread and is told to the observers as changes.
 */
public final class RemoteControl {

  /** The connection to the screen. */
  public enum State {
    CONNECTED, OFFLINE, ERROR, SLEEP
  }

  /** The screen's player; UNCONFIRMED until the screen has told its state. */
  public enum RemotePlayerState {
    UNCONFIRMED, UNSTARTED, BUFFERING, PLAYING, PAUSED, ENDED, ADVERTISEMENT
  }

  private final Screen screen;
  private final TvScreen tv;
  private final boolean launcherEnabled;
  private final List<RemoteControlObserver> observers = new ArrayList<RemoteControlObserver>();
  private final List<RemoteControlObserver> stateObservers =
      new ArrayList<RemoteControlObserver>();
  private final TvScreen.Listener tvListener = new TvScreen.Listener() {
    @Override
    public void onStatus(TvScreen.Status status) {
      update(status);
    }
  };
  private State state = State.OFFLINE;
  private RemotePlayerState playerState = RemotePlayerState.UNCONFIRMED;
  private String videoId;
  private List<String> queue = Collections.emptyList();
  private long position;
  private long positionTime;
  private boolean loading;

  /**
   * Connects to the screen at once; without a screen at the lounge (tv null) the state is ERROR.
   * launcherEnabled tells whether the app has a remote section to open for this screen.
   */
  RemoteControl(Screen screen, TvScreen tv, boolean launcherEnabled) {
    this.screen = screen;
    this.tv = tv;
    this.launcherEnabled = launcherEnabled;
    if (tv == null) {
      state = State.ERROR;
    } else {
      tv.connect(tvListener);
    }
  }

  public Screen getScreen() {
    return screen;
  }

  public boolean isLauncherEnabled() {
    return launcherEnabled;
  }

  public State getState() {
    return state;
  }

  public boolean isConnected() {
    return state == State.CONNECTED;
  }

  public String getVideoId() {
    return videoId;
  }

  public RemotePlayerState getPlayerState() {
    return playerState;
  }

  public List<String> getQueue() {
    return queue;
  }

  /** The position in the video in milliseconds, counted on while it plays. */
  public long getPosition() {
    return playerState == RemotePlayerState.PLAYING
        ? position + SystemClock.elapsedRealtime() - positionTime : position;
  }

  public boolean canGoNext() {
    int index = queue.indexOf(videoId);
    return index >= 0 && index < queue.size() - 1;
  }

  public boolean canGoPrevious() {
    return queue.indexOf(videoId) > 0;
  }

  public void play() {
    if (send()) {
      tv.play();
    }
  }

  public void pause() {
    if (send()) {
      tv.pause();
    }
  }

  public void next() {
    if (send()) {
      tv.next();
    }
  }

  public void playVideo(String videoId) {
    if (send()) {
      tv.playVideo(videoId);
    }
  }

  public void removeFromQueue(String videoId) {
    if (send()) {
      tv.removeFromQueue(videoId);
    }
  }

  public void addObserver(RemoteControlObserver observer) {
    observers.add(observer);
  }

  public void removeObserver(RemoteControlObserver observer) {
    observers.remove(observer);
  }

  public void addStateObserver(RemoteControlObserver observer) {
    stateObservers.add(observer);
  }

  public void removeStateObserver(RemoteControlObserver observer) {
    stateObservers.remove(observer);
  }

  /** Stops following the screen; the state becomes OFFLINE. */
  void disconnect() {
    if (tv != null) {
      tv.disconnect(tvListener);
    }
    setState(State.OFFLINE);
  }

  /** Marks a command as waiting for the screen; false when not connected. */
  private boolean send() {
    if (!isConnected()) {
      return false;
    }
    setLoading(true);
    return true;
  }

  private void update(TvScreen.Status status) {
    setState(State.CONNECTED);
    setLoading(false);
    position = status.positionMillis;
    positionTime = SystemClock.elapsedRealtime();
    if (!TextUtils.equals(videoId, status.videoId)) {
      videoId = status.videoId;
      for (RemoteControlObserver observer : copy(observers)) {
        observer.onVideoIdChanged(videoId);
      }
    }
    RemotePlayerState newPlayerState = RemotePlayerState.valueOf(status.playerState);
    if (newPlayerState != playerState) {
      playerState = newPlayerState;
      for (RemoteControlObserver observer : copy(observers)) {
        observer.onPlayerStateChanged(playerState);
      }
    }
    if (!queue.equals(status.queue)) {
      queue = status.queue;
      for (RemoteControlObserver observer : copy(observers)) {
        observer.onQueueChanged(queue);
      }
    }
  }

  private void setState(State newState) {
    if (newState == state) {
      return;
    }
    boolean lost = state == State.CONNECTED;
    state = newState;
    for (RemoteControlObserver observer : copy(stateObservers)) {
      observer.onStateChanged(newState);
    }
    if (lost) {
      for (RemoteControlObserver observer : copy(observers)) {
        observer.onConnectionLost();
      }
    }
  }

  private void setLoading(boolean newLoading) {
    if (newLoading != loading) {
      loading = newLoading;
      for (RemoteControlObserver observer : copy(observers)) {
        observer.onLoadingChanged(newLoading);
      }
    }
  }

  /** Observers may add or remove observers while they are told. */
  private static List<RemoteControlObserver> copy(List<RemoteControlObserver> list) {
    return new ArrayList<RemoteControlObserver>(list);
  }
}
