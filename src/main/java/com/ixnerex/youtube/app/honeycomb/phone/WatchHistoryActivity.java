/*
 * Shows the signed-in user's watch history as a video grid and lets the user remove entries.
 * onAppReady runs inside YouTubeActivity.onCreate, before this class's onCreate body, and collects
 * the shared clients. onCreate then builds the context menu, adapter, grid and loader. Each
 * onResume asks for authorization, and onAuthorized stores the UserAuth and loads the history
 * request, so the list is fetched again on every resume. A cancelled or failed authorization
 * closes the screen.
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
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.adapter.UniqueItemListAdapter;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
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

public class WatchHistoryActivity extends YouTubeActivity implements AuthCallback {
    private UserAuthorizer userAuthorizer;
    GDataClient apiService;
    private ImageClient videoCache;
    private CacheClient thumbnailCache;
    private Requester feedLoader;
    ErrorHelper errorHelper;
    private RelatedVideosRequestLoader videoListController;
    private WatchLaterMenu dialogFactory;
    ItemListAdapter videoAdapter;
    /**
     * Set in onAuthorized and read by removeFromHistory; it stays null until the first
     * authorization completes.
     */
    UserAuth userAuth;
    private UserSettings preferences;

    private VideoGridAdapter videoListView;
    private Resources resources;

    // Removes the given video from the signed-in user's watch history.
    static void removeFromHistory(WatchHistoryActivity activity, Video video) {
        // The removal callback is wrapped with the activity before the request goes out. The
        // video's edit URI identifies the entry, and userAuth must already have been set by
        // onAuthorized.
        CallbackWrapper callback = CallbackWrapper.wrap(activity, new WatchHistoryRemoveCallback(activity, video));
        activity.apiService.removeFromWatchHistory(video.editUri, activity.userAuth, callback);
    }

    public static Intent createIntent(Context context) {
        // With Intent.FLAG_ACTIVITY_CLEAR_TOP an existing instance in the task is reused and the
        // activities above it are closed.
        return new Intent(context, WatchHistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected final void onAppReady(YouTubeApplication application) {
        super.onAppReady(application);
        this.resources = application.getResources();
        this.userAuthorizer = application.getUserAuthorizer();
        this.apiService = application.getGDataClient();
        this.videoCache = application.getImageLoader();
        this.thumbnailCache = application.getCacheClient();
        this.errorHelper = application.getErrorHelper();
        this.preferences = application.getUserSettings();
        // The history requester comes from the GData client assigned a few lines above, so this
        // assignment must stay after it.
        this.feedLoader = this.apiService.getWatchHistoryRequester();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_history_activity);
        setActionBarTitle(R.string.channel_watch_history);
        // Dialog id 1026 must match the case in onCreateCustomDialog, which returns this menu's
        // dialog. The id that addItem returns for the remove entry is handed to
        // WatchHistoryRemoveListener.
        this.dialogFactory = new WatchLaterMenu(this, 1026);
        int actionId = this.dialogFactory.addItem(R.string.remove_from_history_button, R.drawable.ic_contextual_delete);
        this.dialogFactory.setListener(new WatchHistoryRemoveListener(this, actionId));
        // The watch later item adapter from ChannelAdapterFactory is reused for history rows and
        // wrapped in UniqueItemListAdapter, and dialogFactory is passed in for its rows.
        this.videoAdapter = new UniqueItemListAdapter(ChannelAdapterFactory.createWatchLaterAdapter(this, this.videoCache,
                this.thumbnailCache, this.preferences, this.dialogFactory, R.layout.default_video_item));
        this.videoListView = new VideoGridAdapter(this, this.videoAdapter);
        // The bottom padding reuses row_padding_top, so the top and bottom padding are equal.
        this.videoListView.setFirstRowTopPadding(
                (int) this.resources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        this.videoListView.setPadding((int) this.resources.getDimension(R.dimen.row_padding_left),
                (int) this.resources.getDimension(R.dimen.row_padding_top),
                (int) this.resources.getDimension(R.dimen.row_padding_right),
                (int) this.resources.getDimension(R.dimen.row_padding_top));
        // Sets the column count now that videoListView exists. onConfigurationChanged calls it
        // again when resources may give a different count.
        onVisible();
        // The loader binds the watch_history grid to videoListView and the history requester.
        // Nothing is fetched until onAuthorized calls load.
        this.videoListController = new RelatedVideosRequestLoader(this, (GridContainer)
                findViewById(R.id.watch_history),
                this.videoListView, this.feedLoader, this.errorHelper, true, getBackNavigator(), true,
                AppConstants.WATCH_HISTORY, getAnalytics(), Analytics.VideoCategory.WatchHistory);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the loader when the screen is hidden; the next onResume authorizes and loads
        // again.
        this.videoListController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is passed as both arguments, including as the AuthCallback that receives
        // the result.
        this.userAuthorizer.authorize(this, this);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        // Each call hands the loader a one-element array holding a request built for the
        // authorized account.
        this.videoListController.load(
                new GDataRequest[]{this.apiService.getRequestFactory().getWatchHistoryRequest(userAuth)});
    }

    @Override
    public final void onAuthCancelled() {
        // The screen closes when sign-in is cancelled, just as it does on an auth error below.
        finish();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        finish();
    }

    @Override
    protected final Dialog onCreateCustomDialog(int id) {
        // Any other id returns null to YouTubeActivity.onCreateDialog.
        switch (id) {
            case 1026:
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The menu gets its own configuration callback before the column count is reapplied.
        this.dialogFactory.onConfigurationChanged();
        onVisible();
    }

    private void onVisible() {
        // The null check makes this a no-op until onCreate has created videoListView.
        if (this.videoListView != null) {
            this.videoListView.setNumColumns(this.resources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}
