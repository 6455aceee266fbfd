package com.ixnerex.youtube.core.model;

import android.net.Uri;

import java.util.Date;

/**
 * A live broadcast: its video, its status and its start time.
 */
public final class LiveEvent {

  public enum Status {
    PENDING,
    ACTIVE,
    COMPLETED
  }

  public final Video video;
  public final Status status;
  /** The event's own entry; it names the event in caches. */
  public final Uri selfUri;
  /** When the broadcast starts or started. */
  public final Date start;

  public LiveEvent(Video video, Status status, Uri selfUri, Date start) {
    this.video = video;
    this.status = status;
    this.selfUri = selfUri;
    this.start = start;
  }

  public boolean isLiveNow() {
    return status == Status.ACTIVE;
  }

  public boolean isUpcoming() {
    return status == Status.PENDING;
  }

  /** Live now, or finished with a recording that plays. */
  public boolean isPlayable() {
    return isLiveNow()
        || (status == Status.COMPLETED && video.state == Video.State.PLAYABLE);
  }
}
