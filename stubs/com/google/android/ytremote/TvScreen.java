// Stand-in for a TV screen the TV remote library reaches through the lounge server. It keeps the
// queue of video ids, the video that plays, the player state and the position, runs the commands a
// phone sends, and after each command sends its status to every connected listener, on the main
// thread. A listener gets the status once when it connects.
package com.google.android.ytremote;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvScreen {

  /** Hears the screen's status. */
  public interface Listener {
    void onStatus(Status status);
  }

  /** What the screen plays. playerState is UNSTARTED, PLAYING or PAUSED. */
  public static final class Status {
    public final String videoId;
    public final List<String> queue;
    public final String playerState;
    public final long positionMillis;

    Status(String videoId, List<String> queue, String playerState, long positionMillis) {
      this.videoId = videoId;
      this.queue = queue;
      this.playerState = playerState;
      this.positionMillis = positionMillis;
    }
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<Listener> listeners = new ArrayList<Listener>();
  private final String name;
  private final List<String> queue = new ArrayList<String>();
  private int index = -1;
  private String playerState = "UNSTARTED";
  private long position;
  private long playingSince;

  TvScreen(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public synchronized void connect(Listener listener) {
    listeners.add(listener);
    send(listener, status());
  }

  public synchronized void disconnect(Listener listener) {
    listeners.remove(listener);
  }

  public synchronized void play() {
    if (index >= 0 && !"PLAYING".equals(playerState)) {
      playerState = "PLAYING";
      playingSince = SystemClock.elapsedRealtime();
    }
    changed();
  }

  public synchronized void pause() {
    if ("PLAYING".equals(playerState)) {
      position = currentPosition();
      playerState = "PAUSED";
    }
    changed();
  }

  /** Plays the next video of the queue, if there is one. */
  public synchronized void next() {
    if (index + 1 < queue.size()) {
      start(index + 1);
    }
    changed();
  }

  /** Plays the video; one that is not in the queue is added at its end. */
  public synchronized void playVideo(String videoId) {
    int i = queue.indexOf(videoId);
    if (i < 0) {
      queue.add(videoId);
      i = queue.size() - 1;
    }
    start(i);
    changed();
  }

  /** Takes the video out of the queue; when it was playing, the one after it (or before) plays. */
  public synchronized void removeFromQueue(String videoId) {
    int i = queue.indexOf(videoId);
    if (i >= 0) {
      queue.remove(i);
      if (i < index) {
        index--;
      } else if (i == index) {
        if (queue.isEmpty()) {
          index = -1;
          playerState = "UNSTARTED";
          position = 0;
        } else {
          start(Math.min(index, queue.size() - 1));
        }
      }
    }
    changed();
  }

  private void start(int i) {
    index = i;
    position = 0;
    playerState = "PLAYING";
    playingSince = SystemClock.elapsedRealtime();
  }

  private long currentPosition() {
    return "PLAYING".equals(playerState)
        ? position + SystemClock.elapsedRealtime() - playingSince : position;
  }

  private Status status() {
    return new Status(index < 0 ? null : queue.get(index),
        Collections.unmodifiableList(new ArrayList<String>(queue)), playerState, currentPosition());
  }

  private void changed() {
    Status status = status();
    for (Listener listener : listeners) {
      send(listener, status);
    }
  }

  private void send(final Listener listener, final Status status) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        boolean connected;
        synchronized (TvScreen.this) {
          connected = listeners.contains(listener);
        }
        if (connected) {
          listener.onStatus(status);
        }
      }
    });
  }
}
