/*
 * Shows the queue of a remote playback screen as a video grid inside a ContentLayer and lets the
 * user remove entries from it. The constructor takes the shared clients from the application
 * object, chains a renderer, a thumbnail adapter and a queue-action adapter behind an
 * ArtistTrackPagedAdapter and a VideoGridAdapter, inflates the layer layout and hands the grid to
 * a VideoListController. onStart asks for authorization and, when RemoteControl reports CONNECTED,
 * loads the current queue. onResume and onPause add and remove this layer as a RemoteControl
 * observer; while registered, queue changes replace the shown list and player-state or video-id
 * changes redraw it.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.RemoteQueueAdapter;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlObserver;
import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.VideoListController;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;

public final class RemoteQueueLayer extends ContentLayer
    implements RemoteControlObserver, ItemActionListener, AuthCallback
{

    /**
     * Latest authorization result: set in onAuthorized and cleared on an auth error or cancel.
     */
    private UserAuth auth;
    private final Analytics analytics;
    /**
     * Last adapter in the setup, whose notifyDataSetChanged redraws the rows after player or video
     * changes.
     */
    private ArtistTrackPagedAdapter adapter;
    /**
     * Menu tied to dialog id 1004; the item ids it reports come back through onAction.
     */
    private WatchLaterMenu dialogHelper;
    private final View layerView;
    private final GridContainer queueListView;
    private final VideoGridAdapter gridLayout;
    /**
     * Id returned by addItem for the remove-from-queue entry, compared against in onAction.
     */
    private int removeItemId;
    /**
     * Last video id seen from the remote player; null until the first onVideoIdChanged.
     */
    private String currentVideoId;
    private final GDataClient gdataClient;
    private final ImageClient imageLoader;
    private final Resources resources;
    private final RemoteControl remoteControl;
    private final UserAuthorizer userAuthorizer;
    /**
     * Holds the grid's item list; showList feeds it through setVideos.
     */
    private VideoListController pagedListController;

    public RemoteQueueLayer(YouTubeActivity youTubeActivity, Navigator navigator, Analytics analytics)
    {
        super(youTubeActivity);
        // Checked first, so a null analytics fails here before it reaches RemoteQueueAdapter and
        // the controller.
        this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");
        YouTubeApplication youTubeApplication = (YouTubeApplication)youTubeActivity.getApplication();
        resources = youTubeApplication.getResources();
        gdataClient = youTubeApplication.getGDataClient();
        imageLoader = youTubeApplication.getImageLoader();
        remoteControl = youTubeApplication.getRemoteControl();
        userAuthorizer = youTubeApplication.getUserAuthorizer();
        // 1004 is also the id createDialog answers to, so the two must stay the same.
        dialogHelper = new WatchLaterMenu(youTubeActivity, 1004);
        dialogHelper.setListener(this);
        removeItemId = dialogHelper.addItem(R.string.remove_from_queue, R.drawable.ic_contextual_delete);
        NetworkStatus networkStatus = youTubeApplication.getNetworkStatus();
        UserSettings userSettings = youTubeApplication.getUserSettings();
        VideoItemRendererFactory videoItemRendererFactory = new VideoItemRendererFactory(youTubeActivity);
        // RemoteQueueAdapter gets the same dialogHelper whose listener is this layer, so menu
        // choices made through it reach onAction.
        RemoteQueueAdapter remoteQueueAdapter = new RemoteQueueAdapter(youTubeActivity, remoteControl, dialogHelper, analytics);
        videoItemRendererFactory.setTypeface(userSettings.getTypeface());
        VideoThumbnailAdapter videoThumbnailAdapter = VideoThumbnailAdapter.create(youTubeActivity, imageLoader, networkStatus);
        AdapterChain adapterChain = (new AdapterChain()).add(videoItemRendererFactory).add(videoThumbnailAdapter).add(remoteQueueAdapter);
        adapter = new ArtistTrackPagedAdapter(youTubeActivity, R.layout.default_video_item, adapterChain);
        gridLayout = new VideoGridAdapter(youTubeActivity, adapter);
        // The column count is set before the layout exists and set again in onStart and
        // onConfigurationChanged, so it follows the resource value for the current configuration.
        applyGridColumns();
        // Inflated with the content view as root, so the views attach to it and the returned
        // layerView is that root.
        layerView = LayoutInflater.from(youTubeActivity).inflate(R.layout.remote_queue_layer, (ViewGroup)getContentView());
        queueListView = (GridContainer)layerView.findViewById(R.id.queue_list_view);
        pagedListController = new VideoListController(youTubeActivity, queueListView, gridLayout, gdataClient, youTubeApplication.getErrorHelper(), navigator, analytics);
        // init runs only after queueListView has been found, since the controller was built around
        // it.
        pagedListController.init();
    }

    private void applyGridColumns()
    {
        gridLayout.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
    }

    @Override
    public final void onPlayerStateChanged(RemoteControl.RemotePlayerState remotePlayerState)
    {
        // Only the rows are redrawn; the queue itself is not reloaded.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStateChanged(RemoteControl.State state)
    {
        if (remoteControl.getState() != RemoteControl.State.CONNECTED)
        {
        }
    }

    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        auth = userAuth;
    }

    @Override
    public final void onVideoIdChanged(String videoId)
    {
        // Only a different video id replaces currentVideoId. The adapter is redrawn either way.
        if (currentVideoId == null || !currentVideoId.equals(videoId))
        {
            currentVideoId = videoId;
            remoteControl.getQueue().indexOf(videoId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception)
    {
        // Any auth failure drops the stored auth, as onAuthCancelled does.
        auth = null;
    }

    @Override
    public final void onQueueChanged(List list)
    {
        showList(list);
    }

    @Override
    public final void onLoadingChanged(boolean loading)
    {
    }

    @Override
    public final boolean onAction(int itemId, Object tag)
    {
        // The cast runs before the id check, so a non-Video tag throws even for an unrecognised
        // action.
        Video video = (Video) tag;
        // Example: when itemId equals the id addItem returned, the video's id is removed from the
        // remote queue, an analytics event is logged and true marks the action handled.
        if (itemId == removeItemId)
        {
            remoteControl.removeFromQueue(video.id);
            analytics.trackEvent("RemoteQueueDeleteQueueLayer");
            return true;
        } else
        {
            // Any other id returns false, leaving the action unhandled.
            return false;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        // The superclass runs first, then the column count is read again, since
        // R.integer.guide_content_num_columns can differ by orientation or screen size.
        super.onConfigurationChanged(configuration);
        applyGridColumns();
    }

    public final Dialog createDialog(int id)
    {
        // Only id 1004 is served here; any other id gets null.
        if (id == 1004)
        {
            return dialogHelper.createDialog();
        } else
        {
            return null;
        }
    }

    @Override
    public final String getTitle()
    {
        // The screen name from RemoteControl fills the single format argument of the queue title.
        return activity.getString(R.string.screen_queue, new Object[] {
            remoteControl.getScreen().getScreenName()
        });
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Authorization is requested on each start; its result arrives through onAuthorized,
        // onAuthError or onAuthCancelled.
        userAuthorizer.authorize(this);
        // Only when connected does the layer show the queue. A disconnected start shows nothing.
        if (remoteControl.getState() == RemoteControl.State.CONNECTED)
        {
            showList(remoteControl.getQueue());
            applyGridColumns();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Updates are heard from resume to pause, and only when connected, so a layer that is
        // started again or put aside is registered at most once.
        if (remoteControl.getState() == RemoteControl.State.CONNECTED)
        {
            remoteControl.addObserver(this);
            remoteControl.addStateObserver(this);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, so no updates reach a paused layer.
        remoteControl.removeObserver(this);
        remoteControl.removeStateObserver(this);
    }

    @Override
    public final void onAuthCancelled()
    {
        auth = null;
    }

    @Override
    public final void onConnectionLost()
    {
    }

    private void showList(List list)
    {
        // The only path by which queue contents reach the grid, used by both onStart and
        // onQueueChanged.
        pagedListController.setVideos(list);
    }

}
