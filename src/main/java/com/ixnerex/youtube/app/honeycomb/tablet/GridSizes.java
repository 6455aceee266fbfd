/*
 * Chooses grid dimensions for tablet pages from screen width and orientation. Each getter calls
 * specFor, which picks one of four fixed GridSpec values, and returns one field of that spec. The
 * spec is chosen again on every call, so the result follows the configuration at that moment.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.ixnerex.youtube.core.utils.Util;

/**
 * Static utility class that computes and returns layout information for grids in the tablet.
 */
public final class GridSizes {

  private static final GridSpec
      defaultSpec = new GridSpec(4, 3, 3, 2, 2);
  private static final GridSpec
      portraitSpec = new GridSpec(2, 1, 1, 1, 2);
  private static final GridSpec
      largeLandscapeSpec = new GridSpec(5, 4, 4, 2, 2);
  private static final GridSpec
      largePortraitSpec = new GridSpec(3, 2, 2, 1, 3);

  protected static int rows(Context context) {
    return specFor(context).rows;
  }

  protected static int columns(Context context) {
    return specFor(context).columns;
  }

  protected static int playlistColumns(Context context) {
    return specFor(context).playlistColumns;
  }

  protected static int cardColumns(Context context) {
    return specFor(context).cardColumns;
  }

  protected static int spacing(Context context) {
    return specFor(context).spacing;
  }

  /**
   * Uses the same rules as CarouselLayout.apply. A width of 1280 or more in landscape gives
   * largeLandscapeSpec, and 800 or more in portrait gives largePortraitSpec. Any other portrait
   * screen gives portraitSpec, and everything else, including narrower landscape screens, gives
   * defaultSpec.
   */
  private static GridSpec specFor(Context context) {
    int width = Util.getScreenWidth(context);
    int orientation = context.getResources().getConfiguration().orientation;

    GridSpec spec = defaultSpec;
    if (width >= 1280 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      spec = largeLandscapeSpec;
    } else if (width >= 800 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = largePortraitSpec;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = portraitSpec;
    }
    return spec;
  }
}
