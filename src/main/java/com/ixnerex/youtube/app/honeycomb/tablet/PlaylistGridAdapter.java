/*
 * Loads a grid of playlists through its base class, and then fetches a thumbnail for each playlist
 * that arrives. Each thumbnail request goes through an image loader that builds placeholders from
 * the activity's resources. The result reaches PlaylistThumbnailCallback, which hands the bitmap
 * to the shared PlaylistAdapter.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.content.res.Resources;

import com.ixnerex.youtube.app.adapter.PlaylistAdapter;
import com.ixnerex.youtube.app.ui.PlaceholderFactory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CachingImageLoader;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.ImageRequestLoader;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;

public final class PlaylistGridAdapter extends CommentsLoader {

    private final Requester playlistLoader;
    private final ImageClient imageClient;
    final PlaylistAdapter adapter;
    private final Requester thumbnailLoader;
    private final CallbackWrapper callbackWrapper;

    public PlaylistGridAdapter(Activity activity, GridContainer recyclerView,
                               PlaylistAdapter adapter, Requester commentsRequester,
                               Requester playlistLoader, ImageClient imageClient,
                               ErrorHelper errorHelper) {
        super(activity, recyclerView, adapter, commentsRequester, errorHelper);
        // Fails at once when imageClient is null, rather than later when a thumbnail is loaded.
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient may not be null");
        this.adapter = adapter;
        this.playlistLoader = playlistLoader;
        // A single wrapped callback serves every thumbnail request made by this grid.
        this.callbackWrapper = CallbackWrapper.wrap(activity, new PlaylistThumbnailCallback(this));
        Resources resources = activity.getResources();
        CachingImageLoader cachingImageLoader = new CachingImageLoader(imageClient,
                new PlaceholderFactory(resources));
        thumbnailLoader = new ImageRequestLoader(this.playlistLoader, cachingImageLoader);
    }

    @Override
    protected final void onEntriesLoaded(GDataRequest request, List list) {
        super.onEntriesLoaded(request, list);
        for (Playlist playlist : (List<Playlist>) list) {
            thumbnailLoader.request(GDataRequest.fromUri(playlist.contentUri, getUserAuth()),
                    callbackWrapper);
        }
    }
}
