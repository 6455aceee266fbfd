/*
 * Shows the signed-in user's watch later list as a video grid, with a remove action and badges
 * that follow prefetch state. onAppReady runs during super.onCreate and collects the shared
 * clients, including the PrefetchManager. onCreate chains four renderers into a paged adapter,
 * builds the grid and a WatchLaterAdapter loader, and registers for prefetch changes; onDestroy
 * undoes that registration. Each onResume requests authorization, and onAuthorized keeps the
 * UserAuth for removals and loads the list. A cancelled or failed authorization closes the
 * activity.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.BadgeRendererFactory;
import com.ixnerex.youtube.app.adapter.ThumbnailRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.adapter.WatchLaterItemHandler;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.prefetch.StateListener;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;

public class WatchLaterActivity extends YouTubeActivity implements StateListener, AuthCallback {
    private UserAuthorizer userAuthorizer;
    GDataClient apiService;
    private ImageClient videoCache;
    private PrefetchManager playlistManager;
    private CacheClient thumbnailCache;
    private Requester feedLoader;
    ErrorHelper errorHelper;
    private RelatedVideosRequestLoader videoListController;
    private WatchLaterMenu dialogFactory;
    ArtistTrackPagedAdapter videoAdapter;
    /**
     * Written in onAuthorized and used by removeFromWatchLater; it is null until authorization
     * first succeeds.
     */
    UserAuth userAuth;
    private UserSettings preferences;

    private VideoGridAdapter videoListView;
    private Resources resources;

    // Removes the given video from the signed-in user's watch later list.
    static void removeFromWatchLater(WatchLaterActivity activity, Video video) {
        // Needs userAuth from onAuthorized. The video's edit URI names the entry to remove, and
        // the wrapped WatchLaterRemoveCallback is the request's callback.
        CallbackWrapper callback = CallbackWrapper.wrap(activity, new WatchLaterRemoveCallback(activity, video));
        activity.apiService.removeFromWatchLater(video.editUri, activity.userAuth, callback);
    }

    public static Intent createIntent(Context context) {
        // With Intent.FLAG_ACTIVITY_CLEAR_TOP an existing instance in the task is reused and the
        // activities above it are closed.
        return new Intent(context, WatchLaterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected final void onAppReady(YouTubeApplication application) {
        super.onAppReady(application);
        this.resources = getResources();
        this.userAuthorizer = application.getUserAuthorizer();
        this.apiService = application.getGDataClient();
        this.videoCache = application.getImageLoader();
        this.thumbnailCache = application.getCacheClient();
        this.playlistManager = application.getPrefetchManager();
        this.errorHelper = application.getErrorHelper();
        this.preferences = application.getUserSettings();
        // Must come after apiService is assigned a few lines above.
        this.feedLoader = this.apiService.getWatchLaterRequester();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_later_activity);
        setActionBarTitle(R.string.channel_watch_later);
        // Dialog id 1022 pairs with the case in onCreateCustomDialog. The id that addItem returns
        // for the remove entry goes to WatchLaterRemoveListener.
        this.dialogFactory = new WatchLaterMenu(this, 1022);
        int actionId = this.dialogFactory.addItem(R.string.remove_watch_later_button, R.drawable.ic_contextual_delete);
        this.dialogFactory.setListener(new WatchLaterRemoveListener(this, actionId));
        findViewById(R.id.watch_later);
        VideoItemRendererFactory rendererFactory = new VideoItemRendererFactory(this);
        rendererFactory.setShowDuration(false);
        VideoThumbnailAdapter thumbnailRenderer = VideoThumbnailAdapter.create(this, this.videoCache,
                ThumbnailRendererFactory.ThumbnailSize.SMALL);
        // Badges read prefetch state from playlistManager together with the HD flag setting from
        // user settings.
        BadgeRendererFactory badgeRenderer = new BadgeRendererFactory(this, this.thumbnailCache,
                this.playlistManager, this.preferences.getBadgeConfig(this), 8, false);
        WatchLaterItemHandler itemHandler = new WatchLaterItemHandler(this.dialogFactory);
        // The chain holds four pieces in the order added: the video item renderer without
        // duration, the small thumbnail, the badges, and then WatchLaterItemHandler built on
        // dialogFactory.
        AdapterChain adapterChain = new AdapterChain().add(rendererFactory).add(thumbnailRenderer)
                .add(badgeRenderer).add(itemHandler);
        // Kept in a field because onStateChanged redraws it whenever prefetch state changes.
        this.videoAdapter = new ArtistTrackPagedAdapter(this, R.layout.default_video_item, adapterChain);
        this.videoListView = new VideoGridAdapter(this, this.videoAdapter);
        this.videoListView.setFirstRowTopPadding(
                (int) this.resources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        // The top and bottom padding both use row_padding_top.
        this.videoListView.setPadding((int) this.resources.getDimension(R.dimen.row_padding_left),
                (int) this.resources.getDimension(R.dimen.row_padding_top),
                (int) this.resources.getDimension(R.dimen.row_padding_right),
                (int) this.resources.getDimension(R.dimen.row_padding_top));
        // Applies the column count once videoListView exists.
        onVisible();
        // WatchLaterAdapter receives this activity in two parameter positions and binds the
        // watch_later grid to the requester. Loading waits for onAuthorized.
        this.videoListController = new WatchLaterAdapter(this, this, (GridContainer) findViewById(R.id.watch_later),
                this.videoListView, this.feedLoader, this.errorHelper, true, getBackNavigator(), true,
                AppConstants.WATCH_LATER, getAnalytics(), Analytics.VideoCategory.WatchLater);
        // Registering lets onStateChanged redraw rows when prefetch state moves. onDestroy removes
        // the listener before calling super.onDestroy.
        this.playlistManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        this.playlistManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the loader when hidden; the next onResume authorizes and loads again.
        this.videoListController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches the list again once
        // authorization reports back.
        this.userAuthorizer.authorize(this, this);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        // The request for the authorized account is passed to the loader as a one-element array.
        this.videoListController.load(
                new GDataRequest[]{this.apiService.getRequestFactory().getWatchLaterRequest(userAuth)});
    }

    @Override
    public final void onAuthCancelled() {
        // Cancelling sign-in closes the screen, and so does an auth error below.
        finish();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        finish();
    }

    @Override
    protected final Dialog onCreateCustomDialog(int id) {
        // Ids other than 1022 yield null, which YouTubeActivity.onCreateDialog returns as it is.
        switch (id) {
            case 1022:
                return this.dialogFactory.createDialog();
            default:
                return null;
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_your_channel";
    }

    @Override
    public final void onStateChanged() {
        // Runs when PrefetchManager reports a state change. Redrawing the rows lets the badges
        // read the new state.
        this.videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration may select a different guide_content_num_columns value, so the
        // grid's column count is reapplied.
        onVisible();
    }

    private void onVisible() {
        // A no-op until onCreate has created videoListView.
        if (this.videoListView != null) {
            this.videoListView.setNumColumns(this.resources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}
