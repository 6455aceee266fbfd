/*
 * Renders one row of the remote playback queue and highlights the entry the remote player is
 * currently playing. The constructor adds an overlay, a centred play button and a bottom time bar
 * to the row, and takes a watch-later holder for the same view from the owner's factory. render
 * switches every one of these pieces between a playing look and an idle look, so a recycled view
 * never keeps another row's state, and then binds the holder. For the playing entry, a
 * TimeUpdateHandler message loop calls updateTime once a second; the idle branch removes those
 * messages.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.remote.RemoteControl.RemotePlayerState;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.TimeBar;
import com.ixnerex.youtube.core.player.TimeBarListener;

final class RemoteQueueItemRenderer implements ItemRenderer, TimeBarListener {

  final RemoteQueueAdapter owner;

  private final RelativeLayout itemView;
  private final ImageView gradient;
  private final LinearLayout titleRegion;
  private final TextView title;
  private final View duration;
  private final View durationUnderline;
  private final View overlay;
  private final ImageView queueButton;
  private final TimeBar timeBar;

  final Handler timeHandler;

  private final WatchLaterItemHolder videoItem;

  RemoteQueueItemRenderer(RemoteQueueAdapter owner, View view, ViewGroup parent) {
    this.owner = owner;
    this.itemView = (RelativeLayout) view.findViewById(R.id.video_item);
    this.gradient = (ImageView) itemView.findViewById(R.id.gradient);
    this.titleRegion = (LinearLayout) itemView.findViewById(R.id.title_region);
    this.title = (TextView) itemView.findViewById(R.id.title);
    // Keeps the title on one line whichever look the row is in.
    title.setSingleLine();
    this.duration = itemView.findViewById(R.id.duration);
    this.durationUnderline = itemView.findViewById(R.id.duration_underline);

    // A full-size overlay layer, shown only on the playing row.
    this.overlay = new View(owner.context);
    overlay.setBackgroundResource(R.drawable.controller_background);
    itemView.addView(overlay, new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    // A centred play button, shown only on rows that are not playing; tapping it plays that row's
    // video through PlayClickListener.
    this.queueButton = new ImageView(owner.context);
    queueButton.setImageResource(R.drawable.ic_vidcontrol_play_queue);
    queueButton.setBackgroundResource(R.drawable.bg_vidcontrol_middle_queue);
    RelativeLayout.LayoutParams queueButtonParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    queueButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    itemView.addView(queueButton, queueButtonParams);
    queueButton.setOnClickListener(new PlayClickListener(this, owner));

    // This renderer listens to the time bar, but the bar has scrubbing turned off and is disabled,
    // so it only displays progress.
    this.timeBar = new TimeBar(owner.context, this);
    timeBar.setShowScrubber(false);
    timeBar.setEnabled(false);
    Resources res = owner.context.getResources();
    timeBar.setProgressColor(res.getColor(R.color.remote_queue_time_bar));
    RelativeLayout.LayoutParams timeBarParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    timeBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    itemView.addView(timeBar, timeBarParams);

    // The handler runs on the main looper, so the time bar is updated on the UI thread.
    this.timeHandler = new TimeUpdateHandler(this, owner.context.getMainLooper(), owner);

    // The queue menu's anchor on the same row view. The playing entry hides it; every other entry
    // shows it, bound after the branch in render.
    this.videoItem =
        (WatchLaterItemHolder) owner.factory.createRenderer(view, parent);
  }

  @Override
  public View render(int position, Object item) {
    Video video = (Video) item;
    // A row counts as playing when its video id equals the remote's current video id.
    if (video.id.equals(owner.remote.getVideoId())) {
      overlay.setVisibility(View.VISIBLE);
      timeBar.setVisibility(View.VISIBLE);

      // Durations are scaled by 1000 to match the remote position that updateTime caps against.
      // For example, a 240 duration becomes 240000.
      updateTime(video.duration * 1000);
      // Starts the once-a-second refresh loop. The scaled duration travels in arg1 so that each
      // later tick can call updateTime again.
      timeHandler.sendMessageDelayed(
          Message.obtain(timeHandler, 0, video.duration * 1000, 0), 1000);

      // The playing row uses the flipped gradient and moves the title region to the top of the
      // thumbnail.
      gradient.setImageResource(R.drawable.video_gradient_overlay_flipped);

      RelativeLayout.LayoutParams titleRegionParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      titleRegionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.resizable_thumbnail);
      titleRegionParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
      titleRegion.setLayoutParams(titleRegionParams);

      duration.setVisibility(View.GONE);
      durationUnderline.setVisibility(View.GONE);

      queueButton.setVisibility(View.GONE);

      // The playing entry hides the play button, the duration text and the watch-later holder.
      videoItem.setVisible(false);
    } else {
      overlay.setVisibility(View.GONE);
      timeBar.setVisibility(View.GONE);
      // Stops refresh ticks that are still queued from a time this view showed the playing entry.
      timeHandler.removeMessages(0);

      gradient.setImageResource(R.drawable.video_gradient_overlay);

      RelativeLayout.LayoutParams titleRegionParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Idle rows put the title region back at the bottom of the thumbnail.
      titleRegionParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.resizable_thumbnail);
      titleRegionParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
      titleRegion.setLayoutParams(titleRegionParams);

      duration.setVisibility(View.VISIBLE);
      durationUnderline.setVisibility(View.VISIBLE);

      queueButton.setVisibility(View.VISIBLE);
      // Stores the id for PlayClickListener, which reads it back from the button's tag.
      queueButton.setTag(video.id);

      videoItem.setVisible(true);
    }
    // Binding happens after either branch, so the holder shows the current video whether or not it
    // is visible.
    videoItem.bind(video);
    return itemView;
  }

  @Override
  public void onScrubStart() {}

  @Override
  public void onScrubMove(int scrubTime) {}

  @Override
  public void onScrubEnd(int scrubTime) {}

  /**
   * Computes the time to show from the remote player's state and sets it on the time bar against
   * the given scaled duration.
   */
  void updateTime(int duration) {
    int updatedTime;
    // An ended player shows the full duration. For example, with a duration of 240000 the bar
    // shows 240000.
    if (owner.remote.getPlayerState() == RemotePlayerState.ENDED) {
      updatedTime = duration;
    } else {
      // Otherwise the position is capped at the duration. A position of 250000 against 240000
      // shows 240000; a position of 30000 shows as is.
      updatedTime = Math.min((int) owner.remote.getPosition(), duration);
    }
    timeBar.setTime(updatedTime, duration, 100);
  }

}
