/*
 * Renders a row whose item pairs a music video with its video. Two renderers share one row view: a
 * MusicVideoViewHolder binds the music video half, and a renderer from the owner's renderer binds
 * the video half.
 */
package com.ixnerex.youtube.app.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

final class MusicPairItemRenderer implements ItemRenderer {

  private final ItemRenderer musicVideoRenderer;
  private final ItemRenderer videoRenderer;
  private final View itemView;
  final ArtistTrackAdapter owner;

  @SuppressWarnings("unchecked")
  @Override
  public View render(int position, Object item) {
    // Both halves must be non-null. A missing half fails with its own message before anything in
    // the row is bound.
    Pair<MusicVideo, Video> musicVideo = (Pair<MusicVideo, Video>) item;
    MusicVideo musicVideoMetadata =
        Preconditions.checkNotNull(musicVideo.first, "music video cannot be null");
    Video videoMetadata =
        Preconditions.checkNotNull(musicVideo.second, "video cannot be null");
    // The music video half is bound first, then the video half, into the same row view.
    musicVideoRenderer.render(position, musicVideoMetadata);
    videoRenderer.render(position, videoMetadata);
    return itemView;
  }

  public MusicPairItemRenderer(ArtistTrackAdapter owner, View view,
      ViewGroup parent) {
    this.owner = owner;
    itemView = view;
    musicVideoRenderer = new MusicVideoViewHolder(owner, view);
    // The video half comes from the owner's own renderer, so it binds the row the same way that
    // renderer binds plain video rows.
    videoRenderer = owner.renderer.createRenderer(view, parent);
  }

}
