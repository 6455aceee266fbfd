package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.Video;

/**
 * The item menu of a list row: a tap on the row's menu anchor shows the activity's dialog
 * dialogId, a list of the added actions. Choosing one calls the listener with the action's
 * position and the item the anchor holds; the menu closes when the listener returns true.
 */
public final class WatchLaterMenu implements View.OnClickListener {

  private final Activity activity;
  private final int dialogId;
  private final ContextMenuAdapter adapter;
  final LayoutInflater inflater;
  ItemActionListener itemActionListener;
  /** The anchor of the row whose menu shows. */
  View anchorView;
  private Dialog dialog;

  public WatchLaterMenu(Activity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
    this.inflater = activity.getLayoutInflater();
    this.adapter = new ContextMenuAdapter(this);
  }

  /** Adds an action with its title and icon; returns its position. */
  public int addItem(int stringRes, int drawableRes) {
    return adapter.addItem(activity.getString(stringRes), null, drawableRes);
  }

  public void setListener(ItemActionListener listener) {
    itemActionListener = listener;
  }

  /** The menu dialog, for the activity's dialog dialogId. */
  public Dialog createDialog() {
    ListView list = new ListView(activity);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new MenuItemClickListener(this));
    dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(list);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  /** The menu belongs to the old layout's row, so it closes. */
  public void onConfigurationChanged() {
    dismiss();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /** Makes anchor open the menu for the playlist. */
  public void attachPlaylist(View anchor, Playlist playlist) {
    attach(anchor, playlist);
  }

  /** Makes anchor open the menu for the video. */
  public void attachVideo(View anchor, Video video) {
    attach(anchor, video);
  }

  private void attach(View anchor, Object item) {
    anchor.setTag(item);
    anchor.setOnClickListener(this);
  }

  @Override
  public void onClick(View anchor) {
    anchorView = anchor;
    activity.showDialog(dialogId);
  }
}
