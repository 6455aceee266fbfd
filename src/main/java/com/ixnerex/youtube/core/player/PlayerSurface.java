/*
 * Wraps one platform MediaPlayer behind PlaybackPlayer and makes it lazily: player() builds it on
 * first use with an Events object attached, and after release() the next call through player()
 * builds a fresh one. The hasSource and prepared flags follow the player's lifecycle:
 * setDataSource sets the first, Events.onPrepared the second, and stop, reset and release clear
 * both. The surface callbacks keep the current holder so the display is attached whether the
 * surface appears before or after the MediaPlayer exists. Failures to open a stream are reported
 * as MSG_ERROR at once and as a listener onError posted to the main looper.
 */
package com.ixnerex.youtube.core.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixnerex.youtube.core.L;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The local player: the platform's MediaPlayer, showing its video in a
 * {@link DefaultPlayerSurface}. It reports to its {@link PlaybackListener}, and sends the state
 * to the handler, if one is set, as a message: 2 playing, 3 paused, 4 stopped, 8 ended, 9 failed.
 */
public class PlayerSurface implements PlaybackPlayer, SurfaceHolder.Callback {

  /**
   * Codes for handler messages; changed() sends PLAYING, PAUSED, STOPPED and, from failed(),
   * ERROR, while Events sends ENDED and ERROR directly.
   */
  public static final int MSG_PLAYING = 2;
  public static final int MSG_PAUSED = 3;
  public static final int MSG_STOPPED = 4;
  public static final int MSG_ENDED = 8;
  public static final int MSG_ERROR = 9;

  /**
   * Besides drawing, it receives the reported video size and the zoom from setPlayerConfig, and
   * its holder's callbacks come to this object.
   */
  final DefaultPlayerSurface videoView;
  /** How the Director chooses the streams to play. */
  final StreamSelectionStrategy streamSelection;
  /** Whether the stream is prepared, so that the player can start. */
  boolean prepared;
  /**
   * Bound to the activity's main looper, so that failed() can deliver onError after the failing
   * call has returned.
   */
  private final Handler mainHandler;
  /**
   * Null until player() makes it and again after release(); the getters check for null so that
   * reading them never creates a player.
   */
  private MediaPlayer mediaPlayer;
  /** Whether the player has a data source to prepare. */
  private boolean hasSource;
  /**
   * Both optional; every use checks for null.
   */
  private PlaybackListener listener;
  private Handler handler;
  /**
   * The live surface, null before surfaceCreated and after surfaceDestroyed; player() attaches it
   * to a newly made MediaPlayer.
   */
  private SurfaceHolder holder;

  public PlayerSurface(Activity activity, DefaultPlayerSurface videoView,
      StreamSelectionStrategy streamSelection) {
    this.videoView = videoView;
    this.streamSelection = streamSelection;
    mainHandler = new Handler(activity.getMainLooper());
    // The volume keys then drive the same music stream that player() sets on the MediaPlayer.
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Without this registration the holder would never reach the MediaPlayer.
    videoView.getHolder().addCallback(this);
  }

  public void setPlayerConfig(PlayerConfig config) {
    videoView.setZoom(config.zoomEnabled, config.zoomPercent);
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /** Stops playback; the player must be given a stream again. */
  public void stop() {
    // Uses the field rather than player(), so stopping before anything has played creates no
    // MediaPlayer, yet the stopped state is still reported.
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
    prepared = false;
    hasSource = false;
    changed(MSG_STOPPED);
  }

  @Override
  public void setDataSource(Context context, Uri uri) {
    try {
      player().setDataSource(context, uri);
      // Set only after a successful call; on IOException the flag keeps its previous value.
      hasSource = true;
    } catch (IOException e) {
      failed(e);
    }
  }

  @Override
  public void setDataSource(String uri) {
    try {
      player().setDataSource(uri);
      hasSource = true;
    } catch (IOException e) {
      failed(e);
    }
  }

  @Override
  public void prepare() {
    // Without a source this returns quietly and reports no error.
    if (!hasSource) {
      return;
    }
    try {
      player().prepare();
    } catch (IOException e) {
      failed(e);
    }
  }

  @Override
  public void prepareAsync() {
    // Skipped without a source; completion arrives at Events.onPrepared, which sets prepared.
    if (hasSource) {
      player().prepareAsync();
    }
  }

  @Override
  public void start() {
    player().start();
    // Reported as playing as soon as start returns, without waiting for the player to confirm.
    changed(MSG_PLAYING);
  }

  @Override
  public void pause() {
    player().pause();
    changed(MSG_PAUSED);
  }

  @Override
  public void reset() {
    // Unlike stop(), this goes through player(), so it can create a MediaPlayer, and it sends no
    // state message.
    player().reset();
    prepared = false;
    hasSource = false;
  }

  @Override
  public void release() {
    if (mediaPlayer != null) {
      // Nulling the field makes the next player() call build a new MediaPlayer with its listeners
      // attached again.
      mediaPlayer.release();
      mediaPlayer = null;
    }
    prepared = false;
    hasSource = false;
  }

  @Override
  public int getCurrentPosition() {
    // Gives 0 when there is no player; getDuration does the same.
    return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
  }

  @Override
  public void seekTo(int msec) {
    player().seekTo(msec);
  }

  @Override
  public void setScreenOnWhilePlaying(boolean screenOn) {
    player().setScreenOnWhilePlaying(screenOn);
  }

  @Override
  public void setAudioStreamType(int audioStreamType) {
    player().setAudioStreamType(audioStreamType);
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
    player().setDisplay(holder);
  }

  @Override
  public void setSurface(Surface surface) {
    player().setSurface(surface);
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  @Override
  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }

  @Override
  public Set getTrackInfo() {
    // The array becomes a set, so order is lost and equal entries merge.
    return new HashSet<MediaPlayer.TrackInfo>(Arrays.asList(player().getTrackInfo()));
  }

  @Override
  public boolean isSeekable() {
    // A duration of 0 or less counts as not seekable, which includes the case with no player.
    return getDuration() > 0;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Kept so that a MediaPlayer made later still gets the display.
    this.holder = holder;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    this.holder = null;
    if (mediaPlayer != null) {
      // Detaches the display so the player no longer draws to a surface that is gone.
      mediaPlayer.setDisplay(null);
    }
  }

  /** The MediaPlayer, made on first use with this object's listeners on it. */
  private MediaPlayer player() {
    if (mediaPlayer == null) {
      final MediaPlayer player = new MediaPlayer();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setScreenOnWhilePlaying(true);
      // Attached only if the surface already exists; otherwise surfaceCreated attaches it later.
      if (holder != null) {
        player.setDisplay(holder);
      }
      // One Events instance receives all seven kinds of MediaPlayer callback.
      Events events = new Events();
      player.setOnPreparedListener(events);
      player.setOnCompletionListener(events);
      player.setOnErrorListener(events);
      player.setOnInfoListener(events);
      player.setOnSeekCompleteListener(events);
      player.setOnBufferingUpdateListener(events);
      player.setOnVideoSizeChangedListener(events);
      mediaPlayer = player;
    }
    return mediaPlayer;
  }

  /**
   * The stream cannot be opened: the listener hears it as an error of the player, after the
   * current call returns, as it hears the player's own errors.
   */
  private void failed(IOException e) {
    L.error("cannot open the stream", e);
    // The handler hears the error at once; changed() does not send onPlaybackStateChanged for
    // MSG_ERROR.
    changed(MSG_ERROR);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          // Reported with the MediaPlayer codes for an unknown error with an I/O extra, the same
          // form as the player's own errors.
          listener.onError(PlayerSurface.this, MediaPlayer.MEDIA_ERROR_UNKNOWN,
              MediaPlayer.MEDIA_ERROR_IO);
        }
      }
    });
  }

  private void changed(int message) {
    if (handler != null) {
      handler.sendEmptyMessage(message);
    }
    // Errors are left out here so that the listener hears them only through onError.
    if (listener != null && message != MSG_ERROR) {
      listener.onPlaybackStateChanged();
    }
  }

  /** The MediaPlayer's events, passed on with this player as their source. */
  private final class Events implements MediaPlayer.OnPreparedListener,
      MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
      MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
      MediaPlayer.OnVideoSizeChangedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
      // Set before the listener runs, so that the listener sees the player as prepared.
      prepared = true;
      if (listener != null) {
        listener.onPrepared(PlayerSurface.this);
      }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
      // The handler gets MSG_ENDED, but onPlaybackStateChanged is not called for completion.
      if (handler != null) {
        handler.sendEmptyMessage(MSG_ENDED);
      }
      if (listener != null) {
        listener.onCompletion(PlayerSurface.this);
      }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      // The return value tells MediaPlayer whether the error was handled; false, for example when
      // no listener is set, lets MediaPlayer go on to call onCompletion.
      prepared = false;
      if (handler != null) {
        handler.sendEmptyMessage(MSG_ERROR);
      }
      return listener != null && listener.onError(PlayerSurface.this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
      return listener != null && listener.onInfo(PlayerSurface.this, what, extra);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
      if (listener != null) {
        // Passes the player's actual position after the seek, which can differ from the requested
        // target.
        listener.onSeekComplete(mp.getCurrentPosition());
      }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
      if (listener != null) {
        listener.onBufferingUpdate(PlayerSurface.this, percent, mp.getCurrentPosition());
      }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      videoView.setVideoSize(width, height);
    }
  }
}
