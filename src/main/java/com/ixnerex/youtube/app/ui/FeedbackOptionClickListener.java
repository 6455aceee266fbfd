/*
 * Acts on taps in the feedback dialog by row position. Row 0 dismisses the dialog and opens a
 * feedback URI that contains the app version. Row 1 dismisses it and starts a bug report. Any
 * other position does nothing, so the rows must stay in the order FeedbackDialogFactory adds them.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.utils.BugReporter;
import com.ixnerex.youtube.core.utils.UriHelper;

final class FeedbackOptionClickListener implements AdapterView.OnItemClickListener {
  final FeedbackDialogFactory owner;
  final Dialog dialog;

  FeedbackOptionClickListener(FeedbackDialogFactory owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    switch (position) {
      case 0: {
        dialog.dismiss();
        // Expects the activity's Application to be YouTubeApplication. Its version is filled into
        // the uri_feedback string.
        YouTubeApplication app = (YouTubeApplication) owner.activity.getApplication();
        UriHelper.viewUri(owner.activity, Uri.parse(UriHelper.formatUri(owner.activity, R.string.uri_feedback,
            app.getVersion())));
        break;
      }
      case 1: {
        dialog.dismiss();
        BugReporter.sendBugReport(owner.activity);
        break;
      }
      default:
        break;
    }
  }
}
