/*
 * Produces the single heading row of a section. Each getItemView call reads the heading and the
 * body's visibility afresh, so redrawing after the body shows or hides flips the spinner. The row
 * can never be selected.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.adapter.SingleViewRenderer;
import com.ixnerex.youtube.core.outline.BaseInfoView;

/**
 * The heading row of a section (R.layout.section_heading): its text, if any, and a progress
 * spinner while the section's body is hidden. The body is the section's, not a part of this row.
 */
public final class CommentsLoadingOutline extends SingleViewRenderer {

  private final LayoutInflater inflater;
  private final String heading;
  private final BaseInfoView body;

  public CommentsLoadingOutline(Activity activity, ItemAdapterOptions options, String heading,
      BaseInfoView body) {
    super(options);
    this.inflater = LayoutInflater.from(activity);
    this.heading = heading;
    this.body = body;
  }

  public CommentsLoadingOutline(Activity activity, ItemAdapterOptions options,
      BaseInfoView body) {
    // With a null heading the text view is set to GONE, so the row shows only the spinner.
    this(activity, options, null, body);
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.section_heading, parent, false);
    }
    // The view is looked up on every call because no holder is kept. Both text and visibility are
    // reset, since a recycled view may carry another section's state.
    TextView headingView = (TextView) view.findViewById(R.id.heading);
    headingView.setText(heading);
    headingView.setVisibility(heading == null ? View.GONE : View.VISIBLE);
    // The spinner is visible exactly while body.isVisible() is false.
    view.findViewById(R.id.heading_progress).setVisibility(
        body.isVisible() ? View.GONE : View.VISIBLE);
    return view;
  }

  @Override
  public boolean isItemSelectable(int position) {
    return false;
  }
}
