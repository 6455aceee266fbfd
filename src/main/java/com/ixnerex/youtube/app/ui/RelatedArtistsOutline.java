/*
 * Drives the related-artists section: a heading, a body of artist rows and a load-more button.
 * setArtists refills the adapter that the paging adapter wraps. It then switches the button either
 * to a no-artists message or to its action. Clicking the action pages in more rows and hides the
 * button once no further page exists. The paging adapter and the artists adapter therefore work on
 * the same list of items.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.app.adapter.PagingAdapter;
import com.ixnerex.youtube.app.adapter.RelatedArtistsAdapter;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.model.ArtistBundle;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;

/**
 * Manages outline states for related artists.
 */
public final class RelatedArtistsOutline extends BaseInfoView implements CommentsStatusListener {
  private final String noArtistsMessage;
  private final PagingAdapter pagingAdapter;
  private final RelatedArtistsAdapter artistsAdapter;
  private final BaseInfoView bodyOutline;
  private final StatusViewHolder buttonStatus;

  public RelatedArtistsOutline(Activity context, PagingAdapter pagingAdapter,
      CommentsLoadingOutline headingOutline, BaseInfoView bodyOutline,
      StatusViewHolder buttonStatus) {
    // The superclass receives the heading, the body and a fresh separator view from the
    // presenter's static helper.
    super(headingOutline, bodyOutline, WatchSectionsPresenter.createSeparator(
        context.getLayoutInflater()));
    this.pagingAdapter = Preconditions.checkNotNull(pagingAdapter, "pagingAdapter cannot be null");
    // The paging adapter must wrap a RelatedArtistsAdapter. Any other wrapped type fails here with
    // ClassCastException.
    this.artistsAdapter = (RelatedArtistsAdapter) pagingAdapter.getWrappedAdapter();
    this.buttonStatus = Preconditions.checkNotNull(buttonStatus, "buttonStatusOutline cannot be null");
    // Button events come back through onActionClick() and onRetryClick().
    this.buttonStatus.setListener(this);
    this.bodyOutline = Preconditions.checkNotNull(bodyOutline, "bodyOutline cannot be null");
    // The empty-list message is read from resources once and reused on every empty setArtists
    // call.
    noArtistsMessage = context.getResources().getString(R.string.no_related_artists);
  }

  /**
   * Set the related artists for this outline.
   * @param relatedArtists The list of related artists
   */
  public void setArtists(List<ArtistBundle.Related> relatedArtists) {
    // Clearing first makes each call replace the list rather than append to it. An empty list
    // leaves the adapter empty and shows the message without progress.
    artistsAdapter.clear();
    if (relatedArtists.isEmpty()) {
      buttonStatus.showMessage(noArtistsMessage, false);
    } else {
      for (ArtistBundle.Related artist : relatedArtists) {
        artistsAdapter.add(artist);
      }
      buttonStatus.showAction();
    }
  }

  @Override
  public void onActionClick() {
    pagingAdapter.loadNextPage();
    // The check runs after the load, so the button disappears on the same click that fetches the
    // last page.
    if (!pagingAdapter.hasNextPage()) {
      buttonStatus.setVisible(false);
    }
    // Observers are notified after every click, whether rows were added or only the button was
    // hidden.
    notifyChanged();
  }

  @Override
  public void onRetryClick() {
    // Do Nothing
  }

  /**
   * Shows the body outline; the flag is not used.
   * @param visible Ignored
   */
  public void setLoadingVisible(boolean visible) {
    bodyOutline.setVisible(true);
  }

  @Override
  public boolean isItemSelectable(int position) {
    return false;
  }
}
