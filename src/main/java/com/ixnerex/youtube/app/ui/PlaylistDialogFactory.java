/*
 * Builds the dialog for creating a playlist, with a name field and a private checkbox inflated
 * from a layout, plus OK and Cancel buttons. Both buttons share one PlaylistNameClickListener.
 * That listener holds the two input views, the caller's PlaylistCreatedListener and this factory.
 * Because the fields here are package-visible, the button handling can read the inputs and reach
 * the authorizer, playlist service and error helper stored in this factory.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.ui.AlertDialogBuilder;

public final class PlaylistDialogFactory
{
  final Activity activity;
  final UserAuthorizer authorizer;
  final GDataClient playlistService;
  final ErrorHelper errorHelper;

  public PlaylistDialogFactory(Activity activity, UserAuthorizer authorizer, GDataClient playlistService, ErrorHelper errorHelper)
  {
    this.activity = activity;
    this.authorizer = authorizer;
    this.playlistService = playlistService;
    this.errorHelper = errorHelper;
  }

  /**
   * Each call inflates a new view and returns a new dialog that is not yet shown; the caller must
   * show it. The layout is inflated without a parent, so its root gets no layout params until the
   * dialog attaches it.
   */
  public final Dialog createDialog(PlaylistCreatedListener listener)
  {
    View view = activity.getLayoutInflater().inflate(R.layout.create_playlist_dialog, null, false);
    EditText name = (EditText)view.findViewById(R.id.name);
    CheckBox isPrivate = (CheckBox)view.findViewById(R.id.is_private);
    PlaylistNameClickListener clickListener = new PlaylistNameClickListener(this, name, isPrivate, listener);
    return new AlertDialogBuilder(activity).setTitle(R.string.create_playlist_dialog_title).setView(view).setPositiveButton(activity.getString(android.R.string.ok), clickListener).setNegativeButton(activity.getString(android.R.string.cancel), clickListener).create();
  }

}
