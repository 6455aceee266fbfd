package com.ixnerex.youtube.app.ui;

/**
 * Hears that the user liked or disliked the video shown, so the counts can show the new vote.
 */
public interface VideoRatingListener {

  /** True for a like, false for a dislike. */
  void onLikeToggled(boolean like);
}
