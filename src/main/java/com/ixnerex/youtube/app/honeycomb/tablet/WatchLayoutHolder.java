/*
 * Caches the watch screen's views and switches them between a side-by-side arrangement, a stacked
 * one and a layout where the player fills the root. applyOrientation sizes the player and info
 * areas from the display width and from dp values scaled by density. resetLayout instead makes the
 * player fill the root and hides the info and tabs. resetLayout saves the root padding once, and
 * the next applyOrientation restores and clears it, so the two can alternate without losing the
 * original padding.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.player.PlayerView;
import com.ixnerex.youtube.core.ui.PagedGridView;

/**
 * Holds the views of the watch layout and lays them out for each orientation.
 */
final class WatchLayoutHolder {
  /**
   * Supplies the activity used for display metrics, resources and the related-grid column count.
   */
  final WatchController owner;
  public final View root;
  public final LinearLayout rootLayout;
  public final LinearLayout playerLayout;
  public final PlayerView player;
  public final View infoLayout;
  public final View infoStatus;
  public final View tabHost;
  public final PagedGridView relatedGrid;
  /**
   * Display density that scale multiplies dp values by.
   */
  private final float density;

  /**
   * Root padding as left, top, right and bottom, saved by resetLayout; null whenever nothing is
   * saved.
   */
  private int[] savedPadding;

  /**
   * Views are looked up once under R.id.root; the casts require LinearLayout for root and
   * player_layout, a PlayerView and a PagedGridView.
   */
  public WatchLayoutHolder(WatchController owner, View contentView, float density) {
    this.owner = owner;
    root = contentView;
    rootLayout = (LinearLayout) contentView.findViewById(R.id.root);
    playerLayout = (LinearLayout) rootLayout.findViewById(R.id.player_layout);
    player = (PlayerView) rootLayout.findViewById(R.id.player);
    infoLayout = rootLayout.findViewById(R.id.info_layout);
    infoStatus = rootLayout.findViewById(R.id.info_status);
    tabHost = rootLayout.findViewById(android.R.id.tabhost);
    relatedGrid = (PagedGridView) rootLayout.findViewById(R.id.related);
    this.density = density;
  }

  /**
   * true places player and tabs side by side, false stacks them; each call overwrites every layout
   * param it touches, so it can be called repeatedly.
   */
  public final void applyOrientation(boolean horizontal) {
    int orientation = horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    rootLayout.setOrientation(orientation);

    // Restore the padding, if it hasn't been cleared.
    if (savedPadding != null) {
      root.setPadding(savedPadding[0], savedPadding[1], savedPadding[2], savedPadding[3]);
      savedPadding = null;
    }

    // Metrics are read fresh on each call, so widths follow the current rotation.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    owner.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    LayoutParams playerLayoutParams;
    LayoutParams infoLayoutParams;
    if (horizontal) {
      int screenMargin =
          owner.activity.getResources().getDimensionPixelOffset(R.dimen.watch_side_margin);
      int topMargin = owner.activity.getResources().getDimensionPixelOffset(R.dimen.watch_top_margin);
      int leftPlayerPadding = scale(16);
      int rightPlayerPadding = scale(16);

      playerLayoutParams = (LayoutParams) playerLayout.getLayoutParams();
      // The player column gets half the screen width plus the side margin and both 16dp paddings.
      // Example: 1280 px wide at density 1.5 with a 24 px margin gives 640 + 24 + 24 + 24 = 712
      // px.
      playerLayoutParams.width = (int) (.5f * displayMetrics.widthPixels) + screenMargin
          + leftPlayerPadding + rightPlayerPadding;
      playerLayoutParams.height = LayoutParams.MATCH_PARENT;
      // Weight 0 keeps the fixed width as-is; the tab host, with MATCH_PARENT, fills what is left.
      playerLayoutParams.weight = 0;

      infoLayoutParams = (LayoutParams) tabHost.getLayoutParams();
      infoLayoutParams.width = LayoutParams.MATCH_PARENT;
      infoLayoutParams.height = LayoutParams.MATCH_PARENT;
      infoLayoutParams.weight = 0;

      playerLayout.setPadding(screenMargin, topMargin, 0, 0);

      LayoutParams textureLayout = (LayoutParams) player.getLayoutParams();
      textureLayout.setMargins(leftPlayerPadding, 0, rightPlayerPadding, 0);
      infoStatus.setPadding(0, 0, 0, 0);
      infoLayout.setPadding(0, 0, 0, 0);
      // The tabs' right padding is the side margin less 16dp.
      tabHost.setPadding(0, scale(8), screenMargin - scale(16), 0);
    } else {
      // 16:9 player plus room below it
      playerLayoutParams = (LayoutParams) playerLayout.getLayoutParams();
      playerLayoutParams.width = LayoutParams.MATCH_PARENT;
      // Height is 9/16 of the screen width plus 96dp. Example: 800 px wide at density 1.0 gives
      // 450 + 96 = 546 px.
      playerLayoutParams.height = (int) (9f / 16 * displayMetrics.widthPixels) + scale(96);
      playerLayoutParams.weight = 35;

      infoLayoutParams = (LayoutParams) tabHost.getLayoutParams();
      infoLayoutParams.width = LayoutParams.MATCH_PARENT;
      // With height 0, the tabs get only their weight share of the leftover height, 65 against the
      // player's 35 on top of its fixed height.
      infoLayoutParams.height = 0;
      infoLayoutParams.weight = 65;

      playerLayout.setPadding(0, scale(16), 0, 0);
      LayoutParams textureLayout = (LayoutParams) player.getLayoutParams();
      textureLayout.setMargins(0, 0, 0, 0);
      infoStatus.setPadding(scale(32), 0, scale(32), 0);
      infoLayout.setPadding(scale(32), 0, scale(32), 0);
      tabHost.setPadding(scale(32), scale(16), scale(32), 0);
    }

    // Set the number of columns for the related grid
    relatedGrid.setNumColumns(GridSizes.columns(owner.activity));

    // The player view always spans the width and wraps its height, undoing the MATCH_PARENT height
    // set by resetLayout.
    ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
    layoutParams.width = LayoutParams.MATCH_PARENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;

    // Shown again here because resetLayout hides both.
    infoLayout.setVisibility(View.VISIBLE);
    tabHost.setVisibility(View.VISIBLE);
  }

  /**
   * Saves the root padding only when none is saved yet, so repeated resets keep the first values,
   * then zeroes it so the player fills the root.
   */
  public final void resetLayout() {
    if (savedPadding == null) {
      savedPadding = new int[] {
          root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(),
          root.getPaddingBottom()
      };
    }
    root.setPadding(0, 0, 0, 0);
    LayoutParams layoutParams = (LayoutParams) playerLayout.getLayoutParams();
    layoutParams.width = LayoutParams.MATCH_PARENT;
    layoutParams.height = LayoutParams.MATCH_PARENT;
    LayoutParams textureLayoutParams = (LayoutParams) player.getLayoutParams();
    textureLayoutParams.width = LayoutParams.MATCH_PARENT;
    textureLayoutParams.height = LayoutParams.MATCH_PARENT;
    textureLayoutParams.setMargins(0, 0, 0, 0);
    playerLayout.setPadding(0, 0, 0, 0);
    // GONE rather than invisible, so the info and tabs take no space.
    infoLayout.setVisibility(View.GONE);
    tabHost.setVisibility(View.GONE);
  }

  /**
   * The cast truncates toward zero: 16dp at density 1.33 gives 21 px.
   */
  private int scale(int dp) {
    return (int) (dp * density);
  }
}
