package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.converter.http.SubtitleConverter.Line;

import java.util.Collections;
import java.util.List;

/**
 * The subtitle line of the playback position, at the bottom of the player.
 */
public class DefaultSubtitleOverlay extends FrameLayout implements BasePlayer {

  private final TextView text;
  private List<Line> lines = Collections.emptyList();

  public DefaultSubtitleOverlay(Context context) {
    super(context);
    text = new TextView(context);
    text.setTextColor(getResources().getColor(R.color.player_text));
    text.setBackgroundColor(getResources().getColor(R.color.player_controls_background));
    text.setGravity(Gravity.CENTER);
    int margin = getResources().getDimensionPixelSize(R.dimen.player_overlay_margin);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    params.setMargins(margin, margin, margin, margin * 8);
    addView(text, params);
    text.setVisibility(View.GONE);
  }

  @Override
  public View getView() {
    return this;
  }

  /** The lines of the chosen track; an empty list clears the subtitles. */
  void setLines(List<Line> lines) {
    this.lines = lines;
    text.setVisibility(View.GONE);
  }

  /** Shows the line that covers the position, in milliseconds, or none. */
  void setPosition(int position) {
    for (Line line : lines) {
      if (position >= line.startMillis && position < line.startMillis + line.durationMillis) {
        text.setText(line.text);
        text.setVisibility(View.VISIBLE);
        return;
      }
    }
    text.setVisibility(View.GONE);
  }
}
