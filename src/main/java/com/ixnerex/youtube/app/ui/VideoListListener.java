package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.model.Video;

/**
 * Hears a tap on a video of a list, in place of opening it.
 */
public interface VideoListListener {

  void onVideoClick(Video video, int position);
}
