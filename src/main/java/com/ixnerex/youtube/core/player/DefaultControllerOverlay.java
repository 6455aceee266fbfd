package com.ixnerex.youtube.core.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.SubtitleTrack;
import com.ixnerex.youtube.core.ui.SubtitleTrackListener;
import com.ixnerex.youtube.core.utils.Util;

import java.util.Collections;
import java.util.List;

/**
 * The player's controls over the video: play/pause, the time bar, subtitles, quality and
 * fullscreen, with the loading spinner and the error message. The user's actions go to the
 * {@link DirectorEventHandler}. While playing, the controls hide after a few seconds; a tap on
 * the player shows or hides them.
 */
public class DefaultControllerOverlay extends FrameLayout implements BasePlayer {

  /** What the player is doing, as the controls show it. */
  public enum State {
    LOADING,
    PLAYING,
    PAUSED,
    ENDED,
    ERROR
  }

  private static final int HIDE_DELAY_MILLIS = 3000;

  final TimeBar timeBar;
  State state = State.LOADING;
  DirectorEventHandler listener;
  /** Whether an ad plays. */
  boolean hasAd;

  private final Analytics analytics;
  private final ControllerActionListener actionListener;
  private final SubtitleTrackListener subtitleTrackListener;
  private final View controls;
  private final View loading;
  private final TextView errorView;
  private final Button playPauseButton;
  private final TextView timeView;
  private final Button subtitlesButton;
  private final Button qualityButton;
  private final Button fullscreenButton;
  private final Runnable hideTask = new Runnable() {
    @Override
    public void run() {
      hideControls();
    }
  };
  private boolean autoHide = true;
  private boolean hideOnTap = true;
  private boolean showButtonsWhenNotFullscreen;
  private boolean lockedInFullscreen;
  private boolean fullscreen;
  private boolean fullscreenToggleEnabled = true;
  private List<SubtitleTrack> subtitleTracks = Collections.emptyList();
  private int position;
  private int duration;
  private int bufferedPercent;

  public DefaultControllerOverlay(Context context, Analytics analytics) {
    super(context);
    this.analytics = analytics;
    actionListener = new OverlayControlListener(this);
    subtitleTrackListener = new SubtitleTrackSelectListener(this);
    LayoutInflater.from(context).inflate(R.layout.player_controller_overlay, this);
    controls = findViewById(R.id.player_controls);
    loading = findViewById(R.id.player_loading);
    errorView = (TextView) findViewById(R.id.player_error);
    playPauseButton = (Button) findViewById(R.id.player_play_pause);
    timeView = (TextView) findViewById(R.id.player_time);
    subtitlesButton = (Button) findViewById(R.id.player_subtitles);
    qualityButton = (Button) findViewById(R.id.player_quality);
    fullscreenButton = (Button) findViewById(R.id.player_fullscreen);
    timeBar = new TimeBar(context, new Scrubbing());
    ((LinearLayout) controls).addView(timeBar, 0, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    Clicks clicks = new Clicks();
    setOnClickListener(clicks);
    errorView.setOnClickListener(clicks);
    playPauseButton.setOnClickListener(clicks);
    subtitlesButton.setOnClickListener(clicks);
    qualityButton.setOnClickListener(clicks);
    fullscreenButton.setOnClickListener(clicks);
    updateFullscreenButton();
  }

  @Override
  public View getView() {
    return this;
  }

  /** The controls' actions, for views that act on the player in their place. */
  public ControllerActionListener getControllerListener() {
    return actionListener;
  }

  /** The bar of controls, without the spinner and the error message. */
  public View getControlsView() {
    return controls;
  }

  /** Whether the fullscreen button shows while the player is not fullscreen. */
  public void setShowButtonsWhenNotFullscreen(boolean show) {
    showButtonsWhenNotFullscreen = show;
    updateFullscreenButton();
  }

  /** Whether the controls hide by themselves while playing. */
  public void setAutoHide(boolean autoHide) {
    this.autoHide = autoHide;
    if (!autoHide) {
      removeCallbacks(hideTask);
    }
  }

  /** Whether a tap on the player hides the shown controls. */
  public void setHideOnTap(boolean hideOnTap) {
    this.hideOnTap = hideOnTap;
  }

  /** While locked (an HDMI display or a dock), fullscreen cannot be left: no button. */
  public void setLockedInFullscreen(boolean locked) {
    lockedInFullscreen = locked;
    updateFullscreenButton();
  }

  public void showControls() {
    controls.setVisibility(View.VISIBLE);
    scheduleHide();
  }

  public void hideControls() {
    removeCallbacks(hideTask);
    controls.setVisibility(View.GONE);
  }

  /** Shows the controls and keeps them until the next action. */
  public void keepVisible() {
    removeCallbacks(hideTask);
    controls.setVisibility(View.VISIBLE);
  }

  /** The user chose a time: the bar moves there and the Director seeks. */
  public void seekTo(int position) {
    setTime(position, duration, bufferedPercent);
    listener.onSeekRequested(position);
    scheduleHide();
  }

  /** Back to an empty player at time 0, paused, with no ad, subtitles or error. */
  public void reset() {
    hasAd = false;
    setSubtitleTracks(Collections.<SubtitleTrack>emptyList());
    setQualityToggle(false, false);
    setTime(0, 0, 0);
    setState(State.PAUSED);
  }

  void setState(State state) {
    this.state = state;
    loading.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
    errorView.setVisibility(state == State.ERROR ? View.VISIBLE : View.GONE);
    playPauseButton.setText(state == State.PLAYING ? R.string.player_pause
        : state == State.ENDED ? R.string.player_replay : R.string.player_play);
    if (state == State.PLAYING) {
      scheduleHide();
    } else if (state == State.ERROR) {
      hideControls();
    } else {
      keepVisible();
    }
  }

  void showError(String message) {
    errorView.setText(getResources().getString(R.string.player_retry, message));
    setState(State.ERROR);
  }

  /** Times in milliseconds, buffered in percent. */
  void setTime(int position, int duration, int bufferedPercent) {
    this.position = position;
    this.duration = duration;
    this.bufferedPercent = bufferedPercent;
    timeBar.setTime(position, duration, bufferedPercent);
    timeBar.setEnabled(duration > 0);
    timeView.setText(getResources().getString(R.string.player_time,
        Util.formatDuration(position / 1000), Util.formatDuration(duration / 1000)));
  }

  void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    updateFullscreenButton();
  }

  void setFullscreenToggleEnabled(boolean enabled) {
    fullscreenToggleEnabled = enabled;
    updateFullscreenButton();
  }

  /** The quality button shows when the player can switch; it names the quality to switch to. */
  void setQualityToggle(boolean canSwitch, boolean playingHd) {
    qualityButton.setVisibility(canSwitch ? View.VISIBLE : View.GONE);
    qualityButton.setText(playingHd ? R.string.player_quality_sd : R.string.player_quality_hd);
  }

  /** The subtitle button shows when the video has tracks. */
  void setSubtitleTracks(List<SubtitleTrack> tracks) {
    subtitleTracks = tracks;
    subtitlesButton.setVisibility(tracks.isEmpty() ? View.GONE : View.VISIBLE);
  }

  private void updateFullscreenButton() {
    boolean show = fullscreenToggleEnabled && !lockedInFullscreen
        && (fullscreen || showButtonsWhenNotFullscreen);
    fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
    fullscreenButton.setText(fullscreen ? R.string.player_exit_fullscreen
        : R.string.player_fullscreen);
  }

  private void scheduleHide() {
    removeCallbacks(hideTask);
    if (autoHide && state == State.PLAYING) {
      postDelayed(hideTask, HIDE_DELAY_MILLIS);
    }
  }

  /** Offers the tracks and "off"; the choice goes to the Director. */
  private void chooseSubtitles() {
    CharSequence[] names = new CharSequence[subtitleTracks.size() + 1];
    for (int i = 0; i < subtitleTracks.size(); i++) {
      names[i] = subtitleTracks.get(i).trackName;
    }
    names[subtitleTracks.size()] = getResources().getString(R.string.player_subtitles_off);
    new AlertDialog.Builder(getContext())
        .setItems(names, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == subtitleTracks.size()) {
              listener.onSubtitlesDisabled();
            } else {
              subtitleTrackListener.onSubtitleTrackSelected(subtitleTracks.get(which));
              listener.onSubtitlesEnabled();
            }
          }
        })
        .show();
  }

  private final class Clicks implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      if (view == playPauseButton) {
        analytics.trackEvent("PlayerControl", "PlayPause");
        actionListener.onPlayPauseToggle();
      } else if (view == fullscreenButton) {
        analytics.trackEvent("PlayerControl", "Fullscreen");
        listener.onFullscreenChanged(!fullscreen);
      } else if (view == qualityButton) {
        analytics.trackEvent("PlayerControl", "Quality");
        listener.onQualityChangeRequested();
      } else if (view == subtitlesButton) {
        analytics.trackEvent("PlayerControl", "Subtitles");
        chooseSubtitles();
      } else if (view == errorView) {
        listener.onReloadRequested();
      } else if (controls.getVisibility() == View.VISIBLE && hideOnTap) {
        hideControls();
      } else {
        // While an ad plays its controls stay hidden; the tap asks for the ad's page instead.
        if (!hasAd) {
          showControls();
        }
        actionListener.onOverlayTapped();
      }
    }
  }

  /** The time bar's drag, as control actions. */
  private final class Scrubbing implements TimeBarListener {
    @Override
    public void onScrubStart() {
      actionListener.onScrubStart();
    }

    @Override
    public void onScrubMove(int scrubTime) {
      actionListener.onScrubPosition(scrubTime);
    }

    @Override
    public void onScrubEnd(int scrubTime) {
      actionListener.onScrubEnd(scrubTime);
    }
  }
}
