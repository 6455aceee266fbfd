/*
 * Controls two menu items for choosing a media route, a route action icon and an overflow entry,
 * so that at most one of them is visible and enabled at a time. attachMediaRoute must run first to
 * find both items and register this object as their dispatcher; until then applyVisibility does
 * nothing. Search expand and collapse, setForceVisible and setOverflowEnabled each update one flag
 * and then call updateMenuState. Selecting either item opens the route chooser.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.MediaRouteButton;
import android.content.Context;
import android.media.MediaRouter;
import android.os.Build;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionItemDispatcher;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.honeycomb.ui.SearchStateListener;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.mediaroute.RouteProvider;

public final class MediaRouteMenuController extends RouteProvider implements ActionItemDispatcher, SearchStateListener {
	private boolean expanded = false;
	private boolean overflowEnabled = true;
	private boolean forceVisible = false;
	private ActionItem routeItem;
	private ActionItem overflowItem;

	public MediaRouteMenuController(Context context) {
		// The route types are live audio and user; attachMediaRoute sets the same mask on a
		// MediaRouteButton action view.
		super(context, MediaRouter.ROUTE_TYPE_LIVE_AUDIO | MediaRouter.ROUTE_TYPE_USER);
	}

	public final void attachMediaRoute(ActionMenu menu) {
		routeItem = menu.findItem(R.id.menu_media_route);
		routeItem.setDispatcher(this);
		// setRouteTypes is called only on Jelly Bean or later, and only when the action view
		// really is a MediaRouteButton.
		if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN && routeItem.getActionView() instanceof MediaRouteButton) {
			((MediaRouteButton) routeItem.getActionView()).setRouteTypes(MediaRouter.ROUTE_TYPE_LIVE_AUDIO | MediaRouter.ROUTE_TYPE_USER);
		}
		overflowItem = menu.findItem(R.id.menu_media_route_overflow);
		overflowItem.setDispatcher(this);
	}

	@Override
	public final boolean onMenuItemSelected(ActionItem item) {
		// The selected item is not checked, so the route icon and the overflow entry behave the
		// same.
		showRouteChooser();
		return true;
	}

	@Override
	public final void onExpanded() {
		expanded = true;
		updateMenuState();
	}

	@Override
	public final void onCollapsed() {
		expanded = false;
		updateMenuState();
	}

	public final void setForceVisible(boolean visibility) {
		forceVisible = visibility;
		updateMenuState();
	}

	public final void setOverflowEnabled(boolean visibility) {
		overflowEnabled = visibility;
		updateMenuState();
	}

	@Override
	protected final void applyVisibility(boolean visible) {
		if ((routeItem != null) && (overflowItem != null)) {
			boolean displayMediaRouteActionIcon;
			// For example, search expanded with overflow enabled, or forceVisible set, shows the
			// overflow entry; search collapsed with forceVisible false shows the icon. With
			// visible false, both items are hidden and disabled.
			if ((expanded && overflowEnabled) || forceVisible) {
				displayMediaRouteActionIcon = false;
			} else {
				displayMediaRouteActionIcon = true;
			}
			routeItem.setVisible(displayMediaRouteActionIcon && visible);
			routeItem.setEnabled(displayMediaRouteActionIcon && visible);
			overflowItem.setVisible((!displayMediaRouteActionIcon) && visible);
			overflowItem.setEnabled((!displayMediaRouteActionIcon) && visible);
		}
	}
}
