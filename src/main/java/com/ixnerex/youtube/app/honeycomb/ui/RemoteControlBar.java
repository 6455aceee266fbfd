/*
 * Shows and drives the remote_control_bar view for the remote control given to setRemoteControl,
 * observing it for video, queue and player-state changes. On a new video id it asks the user
 * authorizer. Its AuthCallback requests the video info, VideoInfoCallback then loads the
 * thumbnail, and VideoThumbnailCallback fills in the title and thumbnail and swaps the connected
 * text for the play controls. Each later stage rechecks currentVideoId, so late answers for an
 * earlier video are dropped. The click listeners share the package-private fields paused,
 * remoteControl, currentVideoId and watchedVideoId with this class.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlObserver;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;

public final class RemoteControlBar implements RemoteControlObserver {
    private final UserAuthorizer userAuthorizer;
    private final Analytics analytics;
    /**
     * One wrapped callback shared by every video-info request that AuthCallback makes.
     */
    final RequestCallback videoInfoCallback;
    final Activity activity;
    final GDataClient gDataClient;
    /**
     * Mirrors the remote player: PAUSED and ENDED set it true, PLAYING sets it false, and
     * PlayPauseClickListener flips it. The waiting states leave it unchanged.
     */
    boolean paused;
    /**
     * Id of the video the remote screen is playing. It is null before the first update and may be
     * empty when nothing plays.
     */
    String currentVideoId;
    RemoteControl remoteControl;
    final ImageView playPauseButton;
    final View playControls;
    final View connectedInfo;
    final TextView titleView;
    final ImageView thumbnailView;
    /**
     * Id of the video on this device's watch page, set from outside. Tapping the bar skips
     * navigation when it equals currentVideoId.
     */
    String watchedVideoId;
    private final ViewGroup controlBar;
    private final TextView connectedToText;
    private final ImageView nextButton;

    public RemoteControlBar(final Activity activity, final GDataClient gDataClient, final ImageClient imageLoader, final UserAuthorizer userAuthorizer, final Navigator navigator, final Analytics analytics) {
        this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
        this.gDataClient = Preconditions.checkNotNull(gDataClient, "gDataClient can not be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can not be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");
        // The bar view must exist in the activity layout, and every later findViewById is made on
        // it.
        Preconditions.checkNotNull(this.controlBar = (ViewGroup)activity.findViewById(R.id.remote_control_bar), "activity must contain a remote_control_bar layout");
        this.playControls = this.controlBar.findViewById(R.id.play_controls);
        this.connectedInfo = this.controlBar.findViewById(R.id.connected_info);
        this.titleView = (TextView)this.controlBar.findViewById(R.id.title);
        this.thumbnailView = (ImageView)this.controlBar.findViewById(R.id.thumbnail);
        this.connectedToText = (TextView)this.controlBar.findViewById(R.id.connected_to_text);
        this.videoInfoCallback = CallbackWrapper.wrap(activity, new VideoInfoCallback(this, imageLoader));
        this.playPauseButton = (ImageView)this.controlBar.findViewById(R.id.playpause);
        this.nextButton = (ImageView)this.controlBar.findViewById(R.id.next);
        this.controlBar.setOnClickListener(new GoToWatchClickListener(this, navigator, analytics));
        this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this, analytics));
        this.nextButton.setOnClickListener(new NextClickListener(this, analytics));
    }

    @Override
    public final void onConnectionLost() {
    }

    @Override
    public final void onPlayerStateChanged(final RemoteControl.RemotePlayerState remotePlayerState) {
        // The waiting states disable the button and leave paused as it was. ENDED shows a replay
        // icon but counts as paused, so the next tap sends play.
        switch (remotePlayerState) {
            case PAUSED: {
                this.paused = true;
                this.playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
                this.playPauseButton.setEnabled(true);
                break;
            }
            case UNSTARTED:
            case BUFFERING:
            case UNCONFIRMED: {
                this.playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
                this.playPauseButton.setEnabled(false);
                break;
            }
            case ENDED: {
                this.paused = true;
                this.playPauseButton.setImageResource(R.drawable.play_bar_replay_drawable);
                this.playPauseButton.setEnabled(true);
                break;
            }
            case PLAYING: {
                this.paused = false;
                this.playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
                this.playPauseButton.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onQueueChanged(final List list) {
        // Re-reads canGoNext from the control on every queue change instead of inspecting the list
        // passed in.
        this.nextButton.setEnabled(this.remoteControl.canGoNext());
    }

    @Override
    public final void onStateChanged(final RemoteControl.State state) {
    }

    @Override
    public final void onLoadingChanged(final boolean loading) {
    }

    @Override
    public final void onVideoIdChanged(final String videoId) {
        // Clears the old title and thumbnail only when switching from one known id to another. The
        // first id after null leaves the views as they are.
        if (this.currentVideoId != null && !this.currentVideoId.equals(videoId)) {
            this.thumbnailView.setImageDrawable(null);
            this.titleView.setText(null);
        }
        this.currentVideoId = videoId;
        // A null or empty id means nothing is playing.
        if (TextUtils.isEmpty(videoId)) {
            this.playControls.setVisibility(View.GONE);
            this.connectedInfo.setVisibility(View.VISIBLE);
            // Shows the screen's name in place of the play controls. The formatted string is
            // parsed as HTML.
            this.connectedToText.setText(Html.fromHtml(this.activity.getString(R.string.connected_to_screen, this.remoteControl.getScreen().getScreenName())));
            return;
        }
        // Each new id starts its own authorization. AuthCallback and the later callbacks compare
        // against currentVideoId, which was already updated above.
        this.userAuthorizer.authorize(new AuthCallback(this, videoId));
        this.nextButton.setEnabled(this.remoteControl.canGoNext());
        // Applies the control's present player state at once instead of waiting for the next
        // notification.
        this.onPlayerStateChanged(this.remoteControl.getPlayerState());
    }

    public final void setRemoteControl(final RemoteControl remoteControl) {
        // Detaches from the previous control first, so the bar observes at most one control.
        if (this.remoteControl != null) {
            this.remoteControl.removeObserver(this);
        }
        // Passing null only detaches. Unlike hide(), it leaves the bar visible.
        if ((this.remoteControl = remoteControl) != null) {
            this.remoteControl.addObserver(this);
            this.controlBar.setVisibility(View.VISIBLE);
            // Replays the control's present video id so the bar fills in without waiting for a
            // change event.
            this.onVideoIdChanged(this.remoteControl.getVideoId());
        }
    }

    /**
     * Detaches and hides the bar. A later setRemoteControl with a control shows it again.
     */
    public final void hide() {
        if (this.remoteControl != null) {
            this.remoteControl.removeObserver(this);
        }
        this.remoteControl = null;
        this.controlBar.setVisibility(View.GONE);
    }

    public final void setWatchedVideoId(final String watchedVideoId) {
        this.watchedVideoId = watchedVideoId;
    }
}
