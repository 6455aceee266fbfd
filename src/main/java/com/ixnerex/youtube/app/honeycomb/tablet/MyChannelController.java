/*
 * Drives the tablet channel screen, where a sidebar selects one of five cards (uploads, favorites,
 * watch later, subscriptions, playlists). Each card's list is filled by a GData request built for
 * the signed-in account. onViewCreated builds the grids and the sidebar. Every resume authorizes
 * again, and onAuthorized stores the account and loads the selected card. Leaving a card or hiding
 * the screen clears that card's list. Upload selection, delete confirmation and upload start go to
 * helper classes in this package, which reach back into its package-visible fields.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.PlaylistAdapter;
import com.ixnerex.youtube.app.adapter.ThumbnailAdapter;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.adapter.TransferAdapter;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.ui.SelectionListener;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.app.ui.ChannelHeader;
import com.ixnerex.youtube.app.ui.ItemSelectorAdapter;
import com.ixnerex.youtube.app.ui.UploadListFragment;
import com.ixnerex.youtube.app.ui.VideoListLoader;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AlertDialogBuilder;
import com.ixnerex.youtube.core.ui.PagedController;
import com.ixnerex.youtube.core.ui.PagedGridView;

public final class MyChannelController extends BaseTabletController implements
        SelectionListener, AuthCallback {

    /**
     * Shared between the action mode, which passes it to activity.showDialog, and onCreateDialog,
     * which matches it to build the delete confirmation.
     */
    static final int DELETE_DIALOG_ID = 1007;

    /**
     * Set in onViewCreated rather than the constructor, so they are null until the view exists;
     * the helper classes read analytics and authorizer through package access.
     */
    Analytics analytics;
    UserAuthorizer authorizer;
    /**
     * These final fields are set in the constructor, so they exist before the view is created.
     */
    final GDataClient gDataClient;
    private AppConfig preferences;

    private ChannelHeader channelHeader;
    private ItemSelectorAdapter sidebar;


    /**
     * Account from the last onAuthorized. It is null before the first result and after a cancel or
     * error, and while it is null onItemSelected loads nothing.
     */
    private UserAuth auth;
    private VideoListLoader subscriptions;
    private BaseVideoList favorites;
    private BaseVideoList watchLater;
    private PagedController playlists;
    /**
     * Package-visible so UploadActionModeCallback can remove transfers and UploadsGrid can look up
     * items by position.
     */
    UploadListFragment uploads;
    TransferAdapter transferAdapter;

    /**
     * Carried across instance-state saves under the selected_playlist key.
     */
    private Playlist selectedPlaylist;

    final ErrorHelper errorHandler;

    /**
     * One instance serves every selection on the uploads grid, so the selected video or transfer
     * persists here across clicks.
     */
    final UploadActionModeCallback actionModeCallback;

    public MyChannelController(YouTubeApplication application,
                               Activity activity,
                               Navigator navigator,
                               Bundle bundle) {
        super(application, activity, navigator, null, "yt_your_channel");
        gDataClient = application.getGDataClient();
        errorHandler = application.getErrorHelper();
        // Created before onViewCreated, because UploadsGrid and the delete dialog reach it through
        // this controller.
        actionModeCallback = new UploadActionModeCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_channel_controller;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Services are fetched from the application each time the view is created.
        ImageClient imageLoader = application.getImageLoader();
        authorizer = application.getUserAuthorizer();
        analytics = application.getAnalytics();
        preferences = application.getConfig();

        // Requesters come from the shared GData client; the ones kept in locals are handed to the
        // grids built below.
        Requester uploadRequester =
                gDataClient.getUploadsRequester();
        gDataClient.getSubscriptionsRequester();
        gDataClient.getActivityRequester();
        Requester favoriteRequester =
                gDataClient.getFavoritesRequester();
        Requester watchLaterRequester =
                gDataClient.getWatchLaterRequester();
        Requester playlistRequester =
                gDataClient.getPlaylistsRequester();
        gDataClient.getProfileRequester();
        CacheClient cacheClient = application.getCacheClient();

        channelHeader = new ChannelHeader(activity, view, gDataClient, imageLoader, errorHandler);

        // Each card is a PagedGridView in the layout. Column counts come from GridSizes, with
        // separate counts for playlists and subscription cards.
        PagedGridView uploadGrid = (PagedGridView) view.findViewById(R.id.uploads);
        uploadGrid.setNumColumns(
                GridSizes.columns(activity));
        // Kept in a field because UploadsGrid looks up videos and transfers in it by grid
        // position.
        transferAdapter = TransferAdapter.create(activity);
        // uploadGrid is passed twice: once as the list container for the base class, and once as
        // the grid that UploadsGrid uses to start selection mode.
        uploads = new UploadsGrid(this, activity, authorizer, navigator, uploadGrid,
                transferAdapter, uploadRequester, gDataClient, imageLoader, cacheClient, analytics,
                VideoCategory.Uploads, AppConstants.REFERRER_UPLOADS, errorHandler, uploadGrid);

        PagedGridView favoritesGrid = (PagedGridView) view.findViewById(R.id.favorites);
        favoritesGrid.setNumColumns(
                GridSizes.columns(activity));
        // This controller is passed in so the grid can reach the navigator on click.
        favorites = new FavoritesGrid(this, activity, navigator, favoritesGrid,
                ThumbnailCache.getInstance(activity), favoriteRequester, imageLoader,
                cacheClient, true, analytics, VideoCategory.Favorites, AppConstants.REFERRER_FAVORITES,
                errorHandler);

        PagedGridView watchLaterGrid = (PagedGridView) view.findViewById(R.id.watch_later);
        watchLaterGrid.setNumColumns(
                GridSizes.columns(activity));
        // Watch later uses the base list unchanged, so its clicks keep BaseVideoList's own
        // handling.
        watchLater = new BaseVideoList(activity, navigator, watchLaterGrid,
                ThumbnailCache.getInstance(activity), watchLaterRequester, imageLoader, cacheClient,
                true, true, analytics, VideoCategory.WatchLater, AppConstants.WATCH_LATER, errorHandler);

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(activity);
        PagedGridView playlistsGrid = (PagedGridView) view.findViewById(R.id.playlists);
        playlistsGrid.setNumColumns(
                GridSizes.playlistColumns(activity));
        Requester playlistItemRequester =
                gDataClient.getPlaylistRequester();
        playlists = new PlaylistGridAdapter(activity, playlistsGrid, playlistAdapter,
                playlistRequester, playlistItemRequester, imageLoader, errorHandler);
        // Each click listener shares the adapter its grid displays, so a clicked position maps to
        // the item that is shown.
        playlistsGrid.setOnItemClickListener(new OwnPlaylistClickListener(this,
                playlistAdapter));

        ThumbnailAdapter subscriptionAdapter = new ThumbnailAdapter(activity);
        PagedGridView subscriptionsGrid = (PagedGridView) view.findViewById(R.id.subscriptions);
        subscriptionsGrid.setNumColumns(
                GridSizes.cardColumns(activity));
        subscriptions = new VideoListLoader(activity, subscriptionsGrid,
                subscriptionAdapter, gDataClient, errorHandler, imageLoader);
        subscriptionsGrid.setOnItemClickListener(new SubscriptionClickListener(this,
                subscriptionAdapter));

        // The selected card comes from saved state first, then launch arguments, then
        // subscriptions as the default. The key must match the one written in onSaveInstanceState.
        int fragmentId = R.id.subscriptions;
        Bundle args = getArguments();
        if (savedState != null) {
            fragmentId = savedState.getInt("selected_card_id", R.id.subscriptions);
            // Only saved state carries a playlist; launch arguments supply just the card id.
            selectedPlaylist = (Playlist) savedState.getSerializable("selected_playlist");
        } else if (args != null) {
            fragmentId = args.getInt("selected_card_id", R.id.subscriptions);
        }

        ListView sidebarList = (ListView) view.findViewById(R.id.sidebar_list);
        FrameLayout cardFrame = (FrameLayout) view.findViewById(R.id.card_frame);
        // Builds the sidebar over the card frame with fragmentId selected at the start.
        // Registering this controller as listener routes selection changes to onItemSelected and
        // onItemDeselected.
        sidebar = ItemSelectorAdapter.create(sidebarList, R.layout.sidebar_item, cardFrame,
                fragmentId);
        sidebar.setListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated; changing one without the other
        // loses the selection on restore.
        outState.putInt("selected_card_id", sidebar.getSelectedId());
        outState.putSerializable("selected_playlist", selectedPlaylist);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Authorizing on every resume reloads the selected card for the current account, because
        // onAuthorized calls onItemSelected.
        loadUserAuth();
    }

    final void loadUserAuth() {
        // The result comes back through this controller's AuthCallback methods.
        // DeleteUploadCallback also calls this after a delete, so the selected card reloads.
        authorizer.authorize(activity, this);
    }

    /**
     * The account must be stored before onItemSelected, which does nothing while auth is null.
     */
    @Override
    public void onAuthorized(UserAuth auth) {
        this.auth = auth;
        // The header receives the account before the card load starts.
        channelHeader.setUserAuth(auth);
        onItemSelected(sidebar.getSelectedId());
    }

    @Override
    public void onAuthCancelled() {
        // Clearing the account stops onItemSelected from issuing requests for an account that is
        // no longer signed in; the screen is then left for home.
        auth = null;
        navigator.goToHome();
    }

    @Override
    public void onAuthError(String accountName, Exception e) {
        // Same as a cancel, except that the error is shown first.
        auth = null;
        errorHandler.showError(e);
        navigator.goToHome();
    }

    @Override
    public void onSaveState(Bundle outState) {
        // Reads a card id from the given bundle and selects it in the sidebar. A bundle without
        // the key yields -1.
        if (outState != null) {
            int id = outState.getInt("selected_card_id", -1);
            sidebar.select(id);
        }
    }

    @Override
    public void onItemSelected(int id) {
        if (auth != null) {
            // Each case builds one request for the stored account and gives it to that card's
            // list; an id outside the five cards loads nothing.
            GDataRequestFactory factory = gDataClient.getRequestFactory();

            switch (id) {
                case R.id.uploads:
                    uploads.load(new GDataRequest[]{factory.getUploadsRequest(auth)});
                    break;
                case R.id.favorites:
                    favorites.load(new GDataRequest[]{factory.getFavoritesRequest(auth)});
                    break;
                case R.id.watch_later:
                    watchLater.load(new GDataRequest[]{factory.getWatchLaterRequest(auth)});
                    break;
                case R.id.subscriptions:
                    subscriptions.load(new GDataRequest[]{factory.getSubscriptionsRequest(auth)});
                    break;
                case R.id.playlists:
                    playlists.load(new GDataRequest[]{factory.getPlaylistsRequest(auth, 23)});
                    break;
            }
        }
    }

    /**
     * Counterpart of onItemSelected. Leaving uploads also ends any open selection mode, so no action
     * still points at a cleared item.
     */
    @Override
    public void onItemDeselected(int id) {
        switch (id) {
            case R.id.uploads:
                actionModeCallback.finishActionMode();
                uploads.clear();
                break;
            case R.id.favorites:
                favorites.clear();
                break;
            case R.id.watch_later:
                watchLater.clear();
                break;
            case R.id.subscriptions:
                subscriptions.clear();
                break;
            case R.id.playlists:
                playlists.clear();
                break;
        }
    }

    @Override
    protected void onHide() {
        // Hiding is treated as leaving the current card, so its list and any selection mode are
        // cleared. The sidebar views and header are then reset before the base class hides.
        onItemDeselected(sidebar.getSelectedId());
        sidebar.notifyDataSetInvalidated();
        channelHeader.clear();
        super.onHide();
    }

    @Override
    protected void onMenuReady(ActionMenu menu, CompatHost host) {
        super.onMenuReady(menu, host);
        // The base menu is set up first, and the channel menu is inflated on top of it.
        host.inflate(R.menu.my_channel_menu, menu);
    }

    @Override
    protected boolean handleMenuAction(ActionItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_upload:
                // Upload needs an authorized account. The message resource and the
                // allowUsernameCreation flag go to the helper's authorize call, and on success
                // UploadAuthCallback starts the upload.
                helper.authorize(activity, new UploadAuthCallback(this, errorHandler),
                        R.string.create_username_to_upload_videos_message, preferences.allowUsernameCreation());
                break;

            default:
                // Any item not handled here goes to the base controller, and its answer is
                // returned.
                handled = super.handleMenuAction(item);
                break;
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for any id other than DELETE_DIALOG_ID.
        Dialog dialog = null;

        switch (id) {
            case DELETE_DIALOG_ID:
                // One listener serves both buttons. It acts only on the positive one, so No just
                // dismisses the dialog.
                DeleteConfirmListener listener = new DeleteConfirmListener(this);
                dialog = new AlertDialogBuilder(activity)
                        .setMessage(R.string.delete_upload_confirmation)
                        .setPositiveButton(android.R.string.yes, listener)
                        .setNegativeButton(android.R.string.no, listener)
                        .create();
                break;
        }

        return dialog;
    }
}
