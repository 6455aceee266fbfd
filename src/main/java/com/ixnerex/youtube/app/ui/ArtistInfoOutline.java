package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;
import com.ixnerex.youtube.core.outline.BaseInfoView;

/**
 * The watch page's section about the artist of a music video: a heading and the artist's name.
 */
public final class ArtistInfoOutline extends BaseInfoView {
  private final TextView artistNameView;
  private final SingleViewAdapter bodyOutline;

  public ArtistInfoOutline(Activity activity, View artistInfoView,
      CommentsLoadingOutline headingOutline, SingleViewAdapter bodyOutline) {
    super(headingOutline, bodyOutline,
        WatchSectionsPresenter.createSeparator(activity.getLayoutInflater()));
    this.bodyOutline = bodyOutline;
    artistNameView = (TextView) artistInfoView.findViewById(R.id.artist_name);
  }

  public void setArtistName(String artistName) {
    artistNameView.setText(artistName);
  }

  /** While loading, the heading shows progress in place of the body. */
  public void setLoadingVisible(boolean loading) {
    bodyOutline.setVisible(!loading);
  }

  @Override
  public boolean isItemSelectable(int position) {
    return false;
  }
}
