/*
 * Handles the reply to a music-video lookup for the watched video. A failure, or a reply with no
 * music video, is reported to the presenter's status listener. Otherwise the callback stores the
 * music video on the presenter and gives its artist name and track id to the artist outlines. It
 * then chains a request for the artist, whose result goes to RelatedArtistsCallback. The callback
 * reads and writes the presenter's package-private fields directly.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.MusicVideo;

/**
 * Callback for handling the disco lookup request.
 */
final class DiscoLookupCallback implements RequestCallback {
  final WatchSectionsPresenter presenter;

  DiscoLookupCallback(WatchSectionsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onFailure(Object request, Exception e) {
    L.warn("failed to get disco results for ID " + request + " : " + e);
    presenter.statusListener.onVisible();
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // The cast is unchecked. A result that is not an Optional fails here with ClassCastException,
    // and a wrong element type fails when the value is used.
    @SuppressWarnings("unchecked") Optional<MusicVideo> optionalMusicVideo =
        (Optional<MusicVideo>) result;
    MusicVideo musicVideo = optionalMusicVideo.get();
    // A null from get() is handled like a failure: the listener hears onVisible and no artist
    // request is made.
    if (musicVideo == null) {
      presenter.statusListener.onVisible();
    } else {
      presenter.currentVideo = musicVideo;
      presenter.artistInfoOutline.setArtistName(musicVideo.artistName);
      presenter.artistTracksOutline.setTrackId(musicVideo.trackId);
      presenter.artistTracksOutline.setArtistName(musicVideo.artistName);
      // The artist request is sent only after both artist outlines have their name and track id.
      // The callback passes through CallbackWrapper.wrap together with the activity.
      presenter.musicClient.requestArtist(musicVideo.artistId,
          CallbackWrapper.wrap(presenter.activity, new RelatedArtistsCallback(presenter)));
    }
  }
}
