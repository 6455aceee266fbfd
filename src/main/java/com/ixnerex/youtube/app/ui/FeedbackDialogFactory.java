/*
 * Builds a plain Dialog holding a ListView of two feedback options. Each option is a title and
 * subtext string resource, drawn by FeedbackOptionAdapter. Taps go to FeedbackOptionClickListener,
 * which acts on the list position. The order in which options are added therefore decides what
 * each row does.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * A factory to create the feedback dialog.
 */
public final class FeedbackDialogFactory {
  /**
   * Read by the adapter and the click listener through their owner reference.
   */
  final Activity activity;

  public FeedbackDialogFactory(Activity activity) {
    this.activity = Preconditions.checkNotNull(activity, "activity may not be null");
  }

  /**
   * Creates a dialog which displays a list of feedback-related options.
   */
  public final Dialog createDialog() {
    // Each call builds a new dialog; the caller shows it.
    Dialog dialog = new Dialog(activity);
    dialog.setTitle(R.string.feedback_dialog_title);

    ListView list = new ListView(activity);
    FeedbackOptionAdapter adapter = new FeedbackOptionAdapter(this, activity);
    // Position 0: the listener opens the feedback URI for this row.
    adapter.add(new FeedbackOption(R.string.feedback_dialog_feedback_option,
        R.string.feedback_dialog_feedback_subtext));
    // Position 1: the listener sends a bug report for this row.
    adapter.add(new FeedbackOption(R.string.feedback_dialog_bug_option,
        R.string.feedback_dialog_bug_subtext));
    list.setAdapter(adapter);
    list.setOnItemClickListener(new FeedbackOptionClickListener(this, dialog));
    dialog.setContentView(list);
    return dialog;
  }
}
