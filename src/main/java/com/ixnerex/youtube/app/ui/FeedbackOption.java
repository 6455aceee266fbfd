package com.ixnerex.youtube.app.ui;

/**
 * Represents a selectable feedback option to be displayed in the user feedback dialog.
 */
final class FeedbackOption {
  /**
   * String resource ids for the option's title and subtitle.
   */
  public int titleRes;
  public int subtitleRes;

  FeedbackOption(int title, int subtitle) {
    this.titleRes = title;
    this.subtitleRes = subtitle;
  }
}
