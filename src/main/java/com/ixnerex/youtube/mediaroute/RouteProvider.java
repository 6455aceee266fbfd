package com.ixnerex.youtube.mediaroute;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRouter;
import android.os.Build;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the media route menu in step with the host's MediaRouter: it is visible while a route of
 * the given types other than the default one is there, and offers those routes in a chooser.
 * Subclasses show or hide their menu items in applyVisibility.
 */
public abstract class RouteProvider {

  private final Context context;
  private final int routeTypes;
  private final MediaRouter router;
  private final MediaRouter.Callback callback;

  protected RouteProvider(Context context, int routeTypes) {
    this.context = context;
    this.routeTypes = routeTypes;
    if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
      router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
      callback = new RouteCallback();
    } else {
      router = null;
      callback = null;
    }
  }

  /** Starts following route changes; stop() ends it. */
  public final void start() {
    if (router != null) {
      router.addCallback(routeTypes, callback);
    }
    updateMenuState();
  }

  public final void stop() {
    if (router != null) {
      router.removeCallback(callback);
    }
  }

  /** Shows or hides the menu items as the routes and the subclass's own state ask. */
  public final void updateMenuState() {
    applyVisibility(!getRoutes().isEmpty());
  }

  /** Lets the user pick one of the routes; the choice is selected in the MediaRouter. */
  public final void showRouteChooser() {
    final List<MediaRouter.RouteInfo> routes = getRoutes();
    if (routes.isEmpty()) {
      return;
    }
    CharSequence[] names = new CharSequence[routes.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = routes.get(i).getName(context);
    }
    new AlertDialog.Builder(context)
        .setTitle(R.string.media_route_chooser_title)
        .setItems(names, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            router.selectRoute(routeTypes, routes.get(which));
          }
        })
        .show();
  }

  protected abstract void applyVisibility(boolean visible);

  private List<MediaRouter.RouteInfo> getRoutes() {
    List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
    if (router != null) {
      MediaRouter.RouteInfo defaultRoute = router.getDefaultRoute();
      for (int i = 0; i < router.getRouteCount(); i++) {
        MediaRouter.RouteInfo route = router.getRouteAt(i);
        if (route != defaultRoute && (route.getSupportedTypes() & routeTypes) != 0) {
          routes.add(route);
        }
      }
    }
    return routes;
  }

  private final class RouteCallback extends MediaRouter.SimpleCallback {
    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
      updateMenuState();
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
      updateMenuState();
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
      updateMenuState();
    }
  }
}
