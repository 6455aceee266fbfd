/*
 * Sizes a PagedCarouselView for the current screen. apply picks one of four fixed CarouselSpec
 * values by screen width and orientation, then copies that spec's row count, visible slot count
 * and camera depth onto the carousel.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.coreicecream.ui.PagedCarouselView;

/**
 * Static utility class that computes and sets sizes on a PagedCarouselView.
 */
public final class CarouselLayout {

  private static final CarouselSpec defaultSpec = new CarouselSpec(2, 4, 4.8f);

  private static final CarouselSpec portraitSpec = new CarouselSpec(4, 2, 12f);

  private static final CarouselSpec largeLandscapeSpec = new CarouselSpec(3, 5, 8.2f);

  private static final CarouselSpec largePortraitSpec = new CarouselSpec(5, 3, 15.5f);

  protected static void apply(Context context, PagedCarouselView carousel) {
    int width = Util.getScreenWidth(context);
    int orientation = context.getResources().getConfiguration().orientation;

    CarouselSpec spec = defaultSpec;
    // Landscape is tested first, with the higher width threshold. Example: a 1024-wide landscape
    // screen matches no branch and keeps defaultSpec, and a 600-wide portrait screen gets
    // portraitSpec. An orientation that is neither landscape nor portrait also keeps defaultSpec.
    if (width >= 1280 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      spec = largeLandscapeSpec;
    } else if (width >= 800 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = largePortraitSpec;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      spec = portraitSpec;
    }
    carousel.setRowCount(spec.rowCount);
    carousel.setVisibleSlots(spec.visibleSlots);
    carousel.setCameraZ(spec.cameraZ);
  }
}
