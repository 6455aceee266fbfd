package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.remote.PairingClient;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlListener;
import com.ixnerex.youtube.app.remote.RemoteControlObserver;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.remote.Screen;
import com.ixnerex.youtube.app.remote.ScreenStore;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.RequestCallback;

import java.util.List;

/**
 * Pairs a TV screen by the code it shows. The view holds the code field, a pair button and the
 * name of the connected screen. While the code is checked the activity shows dialog 1027. A paired
 * screen becomes the one the remote control follows; once it is connected it plays the video set
 * with setVideoId, and the callback hears that pairing is done.
 */
public final class PairingController implements View.OnClickListener, RequestCallback,
    RemoteControlListener, RemoteControlObserver {

  private static final int PROGRESS_DIALOG_ID = 1027;

  private final Activity activity;
  private final RemoteControlProvider remoteControlProvider;
  private final ScreenStore screenStore;
  private final PairingClient pairingClient;
  private final Analytics analytics;
  private final DialogCallback callback;
  private final ErrorHelper errorHelper;
  private final View view;
  private final EditText codeView;
  private final TextView statusView;
  private String videoId;
  private long videoPosition;
  /** The newly paired screen's remote, until it connects. */
  private RemoteControl pairedRemote;

  public PairingController(Activity activity, RemoteControlProvider remoteControlProvider,
      ScreenStore screenStore, PairingClient pairingClient, Analytics analytics,
      DialogCallback callback, ErrorHelper errorHelper, int layoutRes) {
    this.activity = activity;
    this.remoteControlProvider = remoteControlProvider;
    this.screenStore = screenStore;
    this.pairingClient = pairingClient;
    this.analytics = analytics;
    this.callback = callback;
    this.errorHelper = errorHelper;
    view = activity.getLayoutInflater().inflate(layoutRes, null);
    codeView = (EditText) view.findViewById(R.id.pairing_code);
    statusView = (TextView) view.findViewById(R.id.pairing_status);
    view.findViewById(R.id.pair_button).setOnClickListener(this);
    onRemoteControlChanged(remoteControlProvider.getRemoteControl());
  }

  public View getView() {
    return view;
  }

  /** The progress dialog shown while a code is checked. */
  public Dialog createDialog(int id) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(activity.getString(R.string.pairing_in_progress));
    dialog.setCancelable(false);
    return dialog;
  }

  /** The video the screen plays once paired; null for none. */
  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  /**
   * Where the video was when pairing started, in milliseconds. The screen's remote control plays
   * a video from its start, so the position is kept but not sent.
   */
  public void setVideoPosition(long videoPosition) {
    this.videoPosition = videoPosition;
  }

  public void setPairingCode(String pairingCode) {
    codeView.setText(pairingCode);
  }

  /** Plays the video on the connected screen; nothing without one. */
  public void playVideo(String videoId) {
    RemoteControl remoteControl = remoteControlProvider.getRemoteControl();
    if (remoteControl != null && videoId != null) {
      remoteControl.playVideo(videoId);
    }
  }

  public void onPause() {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(codeView.getWindowToken(), 0);
  }

  /** Stops waiting for a paired screen to connect. */
  public void onStop() {
    if (pairedRemote != null) {
      pairedRemote.removeStateObserver(this);
      pairedRemote = null;
    }
  }

  /** Pairing starts no activity, so no result is its. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  @Override
  public void onClick(View v) {
    String code = codeView.getText().toString().trim();
    if (code.length() > 0) {
      activity.showDialog(PROGRESS_DIALOG_ID);
      pairingClient.pair(code, this);
    }
  }

  @Override
  public void onSuccess(Object request, Object response) {
    activity.dismissDialog(PROGRESS_DIALOG_ID);
    analytics.trackEvent("ScreenPaired");
    screenStore.addScreen((Screen) response);
    RemoteControl remoteControl = remoteControlProvider.getRemoteControl();
    if (remoteControl != null && !remoteControl.isConnected()) {
      pairedRemote = remoteControl;
      remoteControl.addStateObserver(this);
    } else {
      onPaired();
    }
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    activity.dismissDialog(PROGRESS_DIALOG_ID);
    errorHelper.showError(R.string.pairing_failed);
  }

  private void onPaired() {
    playVideo(videoId);
    callback.onPairingDismissed();
  }

  @Override
  public void onRemoteControlChanged(RemoteControl remoteControl) {
    if (remoteControl == null) {
      statusView.setText(null);
    } else {
      statusView.setText(Html.fromHtml(activity.getString(R.string.connected_to_screen,
          remoteControl.getScreen().getScreenName())));
    }
  }

  @Override
  public void onStateChanged(RemoteControl.State state) {
    if (state == RemoteControl.State.CONNECTED) {
      onStop();
      onPaired();
    }
  }

  @Override
  public void onVideoIdChanged(String videoId) {
  }

  @Override
  public void onConnectionLost() {
  }

  @Override
  public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
  }

  @Override
  public void onLoadingChanged(boolean loading) {
  }

  @Override
  public void onQueueChanged(List queue) {
  }
}
