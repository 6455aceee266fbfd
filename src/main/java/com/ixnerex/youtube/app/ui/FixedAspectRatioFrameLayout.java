package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width: with an aspect ratio of 4 a 400 px wide frame is
 * 100 px high. Without a ratio it measures as a plain FrameLayout.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

  private float aspectRatio;

  public FixedAspectRatioFrameLayout(Context context) {
    super(context);
  }

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Width divided by height. */
  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (aspectRatio > 0) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
          MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
