/*
 * Shows one playlist: a header with its title, summary and author line, and a grid of its videos.
 * The playlist is identified in one of two ways. Intent data gives an id and possibly an autoplay
 * flag; otherwise the arguments give a content URI. An "authenticate" argument picks the
 * authenticated requester and makes each resume go through user authorization first. A resume
 * loads the header, and it loads the videos too when the URI is already known. A header that
 * arrives by id supplies the URI and triggers the video load.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.PagedGridView;
import com.ixnerex.youtube.core.utils.ParsedUri;

public final class PlaylistController extends BaseTabletController implements AuthCallback, RequestCallback {


    private final UserAuthorizer userAuthorizer;
    private final ErrorHelper errorReporter;
    private String playlistId;
    private boolean autoPlay;
    final boolean authenticated;
    private final GDataClient gdataClient;
    private final ImageClient imageClient;
    private final CacheClient cacheClient;
    private final Requester playlistLoader;
    private final RequestCallback requestCallback;

    private BaseVideoList videoController;
    private PagedGridView videoGrid;

    private TextView titleView;
    private TextView summaryView;
    private TextView detailsView;

    @Override
    public final void onSuccess(Object request, Object result) {
        // autoPlay is cleared after the first playback starts, so later successful loads, such as
        // after another resume, don't start playback again.
        Playlist playlist = (Playlist) result;
        if (this.autoPlay) {
            this.navigator.watchPlaylist(playlist.contentUri, 0, this.authenticated,
                    AppConstants.PLAYLIST);
            this.autoPlay = false;
        }
        // The URI is null only when the screen was opened by id. The first result supplies it and
        // starts the video load. Later resumes then take the URI branch in onResume.
        if (this.playlistUri == null) {
            this.playlistUri = playlist.contentUri;
            this.videoController.load(new GDataRequest[]{this.gdataClient
                    .getRequestFactory().createPlaylistRequest(this.playlistUri)});
        }
        this.titleView.setText(playlist.title);
        this.titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(playlist.summary)) {
            this.summaryView.setText(playlist.summary);
            this.summaryView.setVisibility(View.VISIBLE);
        } else {
            this.summaryView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(playlist.author)) {
            this.detailsView.setVisibility(View.GONE);
        } else {
            // Picks the string by count. For example, an author with a size of 5 uses the
            // several-videos string, formatted with both the author and 5. A size of 0 or 1 uses a
            // text without a number.
            if (playlist.size == 0) {
                this.detailsView.setText(this.activity.getString(R.string
                        .playlist_details_without_videos, playlist.author));
            } else if (playlist.size == 1) {
                this.detailsView.setText(this.activity.getString(R.string
                        .playlist_details_with_one_video, playlist.author));
            } else {
                this.detailsView.setText(this.activity.getString(R.string
                        .playlist_details_with_several_videos, playlist.author, Integer.valueOf(playlist.size)));
            }
            this.detailsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        this.videoController.clearVideos();
        this.titleView.setVisibility(View.GONE);
        this.summaryView.setVisibility(View.GONE);
        this.detailsView.setVisibility(View.GONE);
    }

    public PlaylistController(YouTubeApplication app, Activity activity, Navigator navigator, Bundle args) {
        super(app, activity, navigator, args, "yt_playlist");
        activity.setTitle(R.string.title_playlist);
        this.userAuthorizer = app.getUserAuthorizer();
        this.errorReporter = app.getErrorHelper();
        // Intent data takes precedence. When it is present, the playlist_uri argument is not read
        // and playlistUri stays null until the playlist loads. A URI that ParsedUri can't parse
        // leaves both the id and autoPlay unset.
        Uri data = activity.getIntent().getData();
        if (data != null) {
            ParsedUri parsedUri = ParsedUri.parse(data);
            this.playlistId = parsedUri != null ? parsedUri.id : null;
            this.autoPlay = parsedUri != null ? parsedUri.autoPlay : false;
        } else {
            this.playlistUri = args != null ? (Uri) args.getParcelable("playlist_uri") : null;
        }
        // Without arguments the screen is not authenticated. This flag also picks the requester
        // that the video grid is built with.
        this.authenticated = (args != null ? args.getBoolean("authenticate") : false);
        this.gdataClient = app.getGDataClient();
        this.imageClient = app.getImageLoader();
        this.cacheClient = app.getCacheClient();
        this.playlistLoader = (this.authenticated ? this.gdataClient
                .getAuthenticatedRequester() : this.gdataClient.getRequester());
        this.requestCallback = CallbackWrapper.wrap(activity, this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.playlist_controller;
    }

    @Override
    protected final void onViewCreated(View view, Bundle savedState) {
        // Closes the activity when the screen has neither a playlist id nor a URI.
        super.onViewCreated(view, savedState);
        if ((TextUtils.isEmpty(this.playlistId)) && (this.playlistUri == null)) {
            L.warn("Invalid intent: Playlist Uri or Playlist Id not set");
            this.activity.finish();
        }
        this.titleView = ((TextView) view.findViewById(R.id.title));
        this.summaryView = ((TextView) view.findViewById(R.id.summary));
        this.detailsView = ((TextView) view.findViewById(R.id.details));
        this.videoGrid = ((PagedGridView) view.findViewById(R.id.videos));
        this.videoGrid.setNumColumns(GridSizes.columns(this.activity));
        // Gets this controller so that tapping a video can read the current playlistUri and the
        // authenticated flag.
        this.videoController = new PlaylistVideoGrid(this, this.activity,
                this.navigator, this.videoGrid, ThumbnailCache.getInstance(this.activity),
                this.playlistLoader, this.imageClient, this.cacheClient, true, this.authenticated,
                this.application.getAnalytics(), Analytics.VideoCategory.Playlist,
                AppConstants.PLAYLIST, this.errorReporter);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (this.authenticated) {
            this.userAuthorizer.authorize(this.activity, this);
        } else if (this.playlistUri != null) {
            this.gdataClient.loadPlaylist(this.playlistUri, this.requestCallback);
            this.videoController.load(new GDataRequest[]{GDataRequest
                    .fromUri(this.playlistUri)});
        } else {
            this.gdataClient.loadPlaylistById(this.playlistId, this.requestCallback);
        }
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        this.videoController.load(new GDataRequest[]{GDataRequest
                .fromUri(this.playlistUri, auth)});
        this.gdataClient.loadPlaylist(this.playlistUri, auth,
                this.requestCallback);
    }

    @Override
    public final void onAuthError(String account, Exception exception) {
        this.errorReporter.showError(exception);
        this.activity.finish();
    }

    @Override
    public final void onAuthCancelled() {
        this.activity.finish();
    }

    @Override
    protected final void onPause() {
        this.videoController.stop();
        super.onPause();
    }

    /**
     * Package-visible because PlaylistVideoGrid reads it when a video is tapped.
     */
    Uri playlistUri;
}
