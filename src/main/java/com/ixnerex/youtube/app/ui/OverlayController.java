package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlObserver;
import com.ixnerex.youtube.app.remote.RemoteHelper;
import com.ixnerex.youtube.app.remote.RemoteStatus;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Video;

import java.util.List;

/**
 * Shows over the player that the video plays on a TV: the video's thumbnail, the TV's name and a
 * play/pause button that drives the TV. While a remote control is attached the watched video goes
 * to the TV, and the local player idles; the overlay is hidden again when it is detached.
 */
public final class OverlayController implements View.OnClickListener, RemoteControlObserver {

  private final Activity activity;
  private final ImageClient imageLoader;
  private final Analytics analytics;
  private final PlayerStateListener stateListener;
  private final PlaybackListener playbackListener;
  private final FrameLayout view;
  private final ImageView thumbnailView;
  private final View controlsView;
  private final TextView statusView;
  private final Button playPauseButton;
  private RemoteControl remoteControl;
  private Video video;
  private boolean fullscreen;
  private boolean controlsWhenNotFullscreen = true;

  public static OverlayController create(Activity activity, ImageClient imageLoader,
      Analytics analytics, PlayerStateListener stateListener, PlaybackListener playbackListener) {
    return new OverlayController(activity, imageLoader, analytics, stateListener,
        playbackListener);
  }

  private OverlayController(Activity activity, ImageClient imageLoader, Analytics analytics,
      PlayerStateListener stateListener, PlaybackListener playbackListener) {
    this.activity = activity;
    this.imageLoader = imageLoader;
    this.analytics = analytics;
    this.stateListener = stateListener;
    this.playbackListener = playbackListener;
    view = new FrameLayout(activity);
    view.setBackgroundColor(activity.getResources().getColor(R.color.player_background));
    thumbnailView = new ImageView(activity);
    thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    view.addView(thumbnailView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout controls = new LinearLayout(activity);
    controls.setGravity(Gravity.CENTER_VERTICAL);
    controls.setBackgroundColor(activity.getResources().getColor(R.color.player_controls_background));
    statusView = new TextView(activity);
    statusView.setTextColor(activity.getResources().getColor(R.color.player_text));
    controls.addView(statusView, new LinearLayout.LayoutParams(0,
        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    playPauseButton = new Button(activity);
    playPauseButton.setOnClickListener(this);
    controls.addView(playPauseButton);
    view.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    controlsView = controls;
    view.setVisibility(View.GONE);
  }

  /** The overlay, to lay over the player. */
  public View getView() {
    return view;
  }

  /** Whether the TV's controls also show while the player is not fullscreen. */
  public void setShowFullscreenButtonInPortrait(boolean show) {
    controlsWhenNotFullscreen = show;
    updateControlsVisibility();
  }

  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    updateControlsVisibility();
  }

  /** On a phone the player is fullscreen in landscape. */
  public void onConfigurationChanged(Configuration newConfig) {
    setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  private void updateControlsVisibility() {
    controlsView.setVisibility(fullscreen || controlsWhenNotFullscreen ? View.VISIBLE : View.GONE);
  }

  /** The TV the screen was opened for was found: the status line names it. */
  public void bind(RemoteHelper remoteHelper) {
    RemoteStatus status = remoteHelper.getRemoteStatus();
    if (status != null) {
      statusView.setText(Html.fromHtml(activity.getString(R.string.now_playing_on_screen,
          status.screen.getScreenName())));
    }
  }

  /** The bar of the TV's controls. */
  public View getControlsView() {
    return controlsView;
  }

  /** The video watched; a TV attached plays it. */
  public void setVideo(Video video) {
    this.video = video;
    thumbnailView.setImageBitmap(null);
    if (video.hqThumbnailUri != null) {
      final Video shown = video;
      imageLoader.requestImage(video.hqThumbnailUri, CallbackWrapper.wrap(activity,
          new RequestCallback() {
            @Override
            public void onSuccess(Object request, Object response) {
              if (OverlayController.this.video == shown) {
                thumbnailView.setImageBitmap((Bitmap) response);
              }
            }

            @Override
            public void onFailure(Object request, Exception exception) {
            }
          }));
    }
    if (remoteControl != null && !video.id.equals(remoteControl.getVideoId())) {
      remoteControl.playVideo(video.id);
    }
  }

  public String getVideoId() {
    return video == null ? null : video.id;
  }

  public void showError(String message) {
    statusView.setText(message);
  }

  /** The TV takes over the video. */
  public void attachRemote(RemoteControl remoteControl) {
    if (this.remoteControl == remoteControl) {
      return;
    }
    detachRemote();
    this.remoteControl = remoteControl;
    remoteControl.addObserver(this);
    analytics.trackEvent("RemoteAttached");
    stateListener.onPlayerIdle();
    if (video != null && !video.id.equals(remoteControl.getVideoId())) {
      remoteControl.playVideo(video.id);
    }
    view.setVisibility(View.VISIBLE);
    update();
    playbackListener.onOverlayShown();
  }

  public void detachRemote() {
    if (remoteControl != null) {
      remoteControl.removeObserver(this);
      remoteControl = null;
      view.setVisibility(View.GONE);
      playbackListener.onPlayerStopped();
    }
  }

  public boolean isRemoteAttached() {
    return remoteControl != null;
  }

  /** Whether a connected TV plays the video. */
  public boolean isActive() {
    return remoteControl != null && remoteControl.isConnected();
  }

  /** Where the TV is in the video, in milliseconds. */
  public int getPosition() {
    return (int) remoteControl.getPosition();
  }

  /** Follows the TV again, showing the state it reached while the screen was paused. */
  public void onResume() {
    if (remoteControl != null) {
      remoteControl.addObserver(this);
      update();
    }
  }

  /** Stops following the TV while the screen is paused. */
  public void onPause() {
    if (remoteControl != null) {
      remoteControl.removeObserver(this);
    }
  }

  private void update() {
    statusView.setText(Html.fromHtml(activity.getString(R.string.now_playing_on_screen,
        remoteControl.getScreen().getScreenName())));
    playPauseButton.setText(
        remoteControl.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING
            ? R.string.player_pause : R.string.player_play);
  }

  @Override
  public void onClick(View v) {
    if (remoteControl.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING) {
      remoteControl.pause();
    } else {
      remoteControl.play();
    }
  }

  @Override
  public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
    update();
  }

  @Override
  public void onVideoIdChanged(String videoId) {
  }

  @Override
  public void onStateChanged(RemoteControl.State state) {
  }

  @Override
  public void onConnectionLost() {
  }

  @Override
  public void onLoadingChanged(boolean loading) {
  }

  @Override
  public void onQueueChanged(List queue) {
  }
}
