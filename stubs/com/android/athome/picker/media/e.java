// Stand-in for the route picker helper of the at-home media library. Its one call sets the media
// route types a picker action view offers; the platform's MediaRouteButton is such a view.
package com.android.athome.picker.media;

import android.app.MediaRouteButton;
import android.os.Build;
import android.view.View;

public final class e {

  private e() {
  }

  public static void a(View actionView, int routeTypes) {
    if (Build.VERSION.SDK_INT >= 16 && actionView instanceof MediaRouteButton) {
      ((MediaRouteButton) actionView).setRouteTypes(routeTypes);
    }
  }
}
