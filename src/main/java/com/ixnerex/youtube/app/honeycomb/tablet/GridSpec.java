package com.ixnerex.youtube.app.honeycomb.tablet;

/**
 * The grid sizes GridSizes hands out for one kind of screen: columns of video, playlist and card
 * grids, rows and spacing.
 */
final class GridSpec {

  final int columns;
  final int playlistColumns;
  final int cardColumns;
  final int rows;
  final int spacing;

  GridSpec(int columns, int playlistColumns, int cardColumns, int rows, int spacing) {
    this.columns = columns;
    this.playlistColumns = playlistColumns;
    this.cardColumns = cardColumns;
    this.rows = rows;
    this.spacing = spacing;
  }
}
