/*
 * A guide section header that cannot be clicked. Its label is set once from a string resource with
 * an uppercase transformation, and getView returns the same view for every position.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ExtraItem;
import com.ixnerex.youtube.app.ui.UppercaseTransformation;

final class GuideLabelItem implements ExtraItem {
  private final View view;
  final GuideLayer owner;

  public GuideLabelItem(GuideLayer owner, int labelRes) {
    this.owner = owner;
    this.view = owner.inflater.inflate(R.layout.guide_label, null);
    TextView titleView = (TextView) this.view.findViewById(R.id.title);
    titleView.setText(labelRes);
    titleView.setTransformationMethod(new UppercaseTransformation(owner.activity));
  }

  @Override
  public final View getView(int position) {
    return this.view;
  }

  @Override
  public final boolean isEnabledItem() {
    return false;
  }
}
