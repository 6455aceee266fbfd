package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.ArtistBundle;
import com.ixnerex.youtube.core.model.MusicVideo;

/**
 * Fills the artist sections of the watch page with the artist's bundle (the artist's tracks and
 * the related artists) and shows them. Either way the watch screen then hears that the page is
 * complete. A bundle that comes after another video was loaded is dropped.
 */
final class RelatedArtistsCallback implements RequestCallback {
  private final WatchSectionsPresenter presenter;
  private final MusicVideo musicVideo;

  RelatedArtistsCallback(WatchSectionsPresenter presenter) {
    this.presenter = presenter;
    this.musicVideo = presenter.currentVideo;
  }

  @Override
  public void onSuccess(Object request, Object response) {
    if (presenter.currentVideo != musicVideo) {
      return;
    }
    ArtistBundle bundle = (ArtistBundle) response;
    presenter.artistTracksOutline.setTracks(bundle.artistTape);
    presenter.relatedArtistsOutline.setArtists(bundle.relatedArtists);
    presenter.artistInfoOutline.setVisible(true);
    presenter.artistTracksOutline.setVisible(true);
    presenter.relatedArtistsOutline.setVisible(true);
    presenter.statusListener.onVisible();
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    L.warn("failed to get the artist " + request + " : " + exception);
    if (presenter.currentVideo == musicVideo) {
      presenter.statusListener.onVisible();
    }
  }
}
