package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixnerex.youtube.R;

/**
 * The player on a screen: the video's view, with the overlays laid over it in the order added.
 */
public class PlayerView extends FrameLayout {

  private final DefaultPlayerSurface videoView;

  public PlayerView(Context context) {
    this(context, null);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(getResources().getColor(R.color.player_background));
    videoView = new DefaultPlayerSurface(context);
    addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public DefaultPlayerSurface getVideoView() {
    return videoView;
  }

  /** Each overlay fills the player, above the ones before it. */
  public void addOverlays(BasePlayer... overlays) {
    for (BasePlayer overlay : overlays) {
      addView(overlay.getView(),
          new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
  }
}
