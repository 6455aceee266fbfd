/*
 * Draws a horizontal track from the stored position, duration and buffered percent, and turns
 * touches back into times for its listener. onDraw and timeAt both inset the track by the scrubber
 * radius, so drawn and touched positions agree. The bar never sets the scrub state itself: the
 * owner calls setScrubbing and setScrubberTime, and only then does the scrubber follow the scrub
 * time.
 */
package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixnerex.youtube.R;

/**
 * A bar showing the playback position, and how much is buffered, within the duration. While
 * enabled, the user drags its scrubber to choose a time; the listener hears the drag.
 */
public class TimeBar extends View {

  private final TimeBarListener listener;
  private final Paint backgroundPaint = new Paint();
  private final Paint bufferedPaint = new Paint();
  private final Paint progressPaint = new Paint();
  private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int height;
  private final float trackHeight;
  private final float scrubberRadius;
  private boolean showScrubber = true;
  private boolean scrubbing;
  private int position;
  private int duration;
  private int bufferedPercent;
  private int scrubberTime;

  public TimeBar(Context context, TimeBarListener listener) {
    super(context);
    this.listener = listener;
    Resources res = context.getResources();
    backgroundPaint.setColor(res.getColor(R.color.player_time_bar_background));
    bufferedPaint.setColor(res.getColor(R.color.player_time_bar_buffered));
    progressPaint.setColor(res.getColor(R.color.player_time_bar_progress));
    scrubberPaint.setColor(res.getColor(R.color.player_time_bar_scrubber));
    height = res.getDimensionPixelSize(R.dimen.player_time_bar_height);
    trackHeight = res.getDimension(R.dimen.player_time_bar_track);
    scrubberRadius = res.getDimension(R.dimen.player_time_bar_scrubber);
  }

  public void setShowScrubber(boolean showScrubber) {
    this.showScrubber = showScrubber;
    invalidate();
  }

  public void setProgressColor(int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  /** Position and duration in milliseconds; buffered in percent of the duration. */
  public void setTime(int position, int duration, int buffered) {
    this.position = position;
    this.duration = duration;
    this.bufferedPercent = buffered;
    invalidate();
  }

  /** While scrubbing, the scrubber shows the scrubber time instead of the position. */
  public void setScrubbing(boolean scrubbing) {
    this.scrubbing = scrubbing;
    invalidate();
  }

  public void setScrubberTime(int scrubberTime) {
    this.scrubberTime = scrubberTime;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height comes from the resource dimension, resolved against the parent's constraint.
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The inset keeps the whole circle inside the view at 0 and at the end; for example, a view
    // 200 wide with radius 10 and no padding gives a track from 10 to 190, 180 wide.
    float left = getPaddingLeft() + scrubberRadius;
    float right = getWidth() - getPaddingRight() - scrubberRadius;
    float centre = getHeight() / 2f;
    float top = centre - trackHeight / 2;
    float bottom = centre + trackHeight / 2;
    float width = right - left;
    canvas.drawRect(left, top, right, bottom, backgroundPaint);
    canvas.drawRect(left, top, left + width * bufferedPercent / 100f, bottom, bufferedPaint);
    // With that track, a position of 30000 in 60000 puts the scrubber at 10 + 180 * 0.5 = 100.
    float progressX = left + width * fraction(scrubbing ? scrubberTime : position);
    canvas.drawRect(left, top, progressX, bottom, progressPaint);
    if (showScrubber) {
      canvas.drawCircle(progressX, centre, scrubberRadius, scrubberPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When disabled or with no known duration, touches are not consumed and the listener hears
    // nothing.
    if (!isEnabled() || duration <= 0) {
      return false;
    }
    int time = timeAt(event.getX());
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A press reports a move too, so the listener gets the touched time at once.
        listener.onScrubStart();
        listener.onScrubMove(time);
        return true;
      case MotionEvent.ACTION_MOVE:
        listener.onScrubMove(time);
        return true;
      case MotionEvent.ACTION_UP:
        listener.onScrubEnd(time);
        return true;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture ends at the time already shown, not at where the finger was.
        listener.onScrubEnd(scrubbing ? scrubberTime : position);
        return true;
      default:
        return false;
    }
  }

  private float fraction(int time) {
    // The fraction is clamped to the range 0 to 1, and a duration of 0 or less gives 0 instead of
    // dividing.
    return duration <= 0 ? 0 : Math.min(1f, Math.max(0f, (float) time / duration));
  }

  private int timeAt(float x) {
    float left = getPaddingLeft() + scrubberRadius;
    float width = getWidth() - getPaddingRight() - scrubberRadius - left;
    // For example, x = 55 on a track from 10 that is 180 wide gives 0.25, or 15000 of a 60000
    // duration; touches left of the track give 0.
    float fraction = width <= 0 ? 0 : Math.min(1f, Math.max(0f, (x - left) / width));
    return (int) (fraction * duration);
  }
}
