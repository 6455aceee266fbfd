package com.ixnerex.youtube.core.model;

import android.net.Uri;

import com.ixnerex.youtube.R;

import java.util.Date;

/**
 * One entry of an activity feed: a user (the subject) did an action on a target, which is a video
 * (target holds its id) or, for friend and subscription actions, a channel (target holds its
 * username).
 */
public final class Event {

  /** Activity actions; each string has a %1$s placeholder for the subject. */
  public enum Action {
    FRIEND_ADDED(R.string.event_friend_added),
    USER_SUBSCRIPTION_ADDED(R.string.event_user_subscription_added),
    VIDEO_COMMENTED(R.string.event_video_commented),
    VIDEO_FAVORITED(R.string.event_video_favorited),
    VIDEO_SHARED(R.string.event_video_shared),
    VIDEO_UPLOADED(R.string.event_video_uploaded),
    VIDEO_RATED(R.string.event_video_rated),
    VIDEO_ADDED_TO_PLAYLIST(R.string.event_video_added_to_playlist),
    VIDEO_RECOMMENDED(R.string.event_video_recommended);

    public final int stringId;

    Action(int stringId) {
      this.stringId = stringId;
    }
  }

  /** Null for an action the app does not know. */
  public final Action action;
  /** Username of the user who acted. */
  public final String subject;
  /** Profile of the user who acted. */
  public final Uri subjectUri;
  public final String target;
  /** The target video; null when the target is a channel or the video was not found. */
  public final Video targetVideo;
  /** Display name of the target channel. */
  public final String displayUsername;
  /** Events of one group tell of the same thing; null when ungrouped. */
  public final String groupId;
  public final Date when;

  public Event(Action action, String subject, Uri subjectUri, String target, Video targetVideo,
      String displayUsername, String groupId, Date when) {
    this.action = action;
    this.subject = subject;
    this.subjectUri = subjectUri;
    this.target = target;
    this.targetVideo = targetVideo;
    this.displayUsername = displayUsername;
    this.groupId = groupId;
    this.when = when;
  }

  public boolean targetIsChannel() {
    return action == Action.FRIEND_ADDED || action == Action.USER_SUBSCRIPTION_ADDED;
  }

  public boolean targetIsVideo() {
    return action != null && !targetIsChannel();
  }
}
