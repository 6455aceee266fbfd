package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Set;

/**
 * A media player, in the shape of the platform's MediaPlayer. Failures do not throw: they reach
 * the {@link PlaybackListener}'s onError.
 */
public interface PlaybackPlayer {

  void setDataSource(Context context, Uri uri);

  void setDataSource(String uri);

  void prepare();

  void prepareAsync();

  void start();

  void pause();

  /** Back to the idle state: a data source must be set and prepared again. */
  void reset();

  void release();

  int getCurrentPosition();

  int getDuration();

  void seekTo(int msec);

  void setScreenOnWhilePlaying(boolean screenOn);

  void setAudioStreamType(int audioStreamType);

  void setDisplay(SurfaceHolder holder);

  void setSurface(Surface surface);

  boolean isPlaying();

  void setListener(PlaybackListener listener);

  /** The tracks of the prepared stream. */
  Set getTrackInfo();

  /** Whether the stream has a length to seek in (a live stream has none). */
  boolean isSeekable();
}
