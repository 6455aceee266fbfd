package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A tutorial hint laid over the window: a ring around the target view and the hint text below it.
 * A tap dismisses it and tells the dismiss listener. Each step draws the ring a little wider, so
 * stepping through an animation makes it pulse.
 */
public class TutorialView extends TextView implements View.OnClickListener {

  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect targetRect = new Rect();
  private CompletionListener dismissListener;
  private int step;

  public TutorialView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    ringPaint.setColor(Color.WHITE);
    setOnClickListener(this);
  }

  /** Shows the given step of the tutorial. */
  static void showStep(TutorialView view, int step) {
    view.step = step;
    view.setVisibility(View.VISIBLE);
    view.invalidate();
  }

  /** Points the hint at target, a view inside root; the text goes below the target. */
  public void setTargetView(View root, View target) {
    int[] rootLocation = new int[2];
    int[] targetLocation = new int[2];
    root.getLocationInWindow(rootLocation);
    target.getLocationInWindow(targetLocation);
    int left = targetLocation[0] - rootLocation[0];
    int top = targetLocation[1] - rootLocation[1];
    targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    setPadding(getPaddingLeft(), targetRect.bottom, getPaddingRight(), getPaddingBottom());
    invalidate();
  }

  public void setDismissListener(CompletionListener listener) {
    dismissListener = listener;
  }

  /** Hides the hint and tells the dismiss listener. */
  public void dismiss() {
    setVisibility(View.GONE);
    if (dismissListener != null) {
      dismissListener.onComplete();
    }
  }

  @Override
  public void onClick(View v) {
    dismiss();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!targetRect.isEmpty()) {
      float radius = Math.max(targetRect.width(), targetRect.height()) / 2f
          + step * ringPaint.getStrokeWidth();
      canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius, ringPaint);
    }
    super.onDraw(canvas);
  }
}
