/*
 * Lists the signed-in user's uploads through UploadListFragment, which onCreate supplies with the
 * requester, the image and cache clients and analytics. The list loads once authorization returns
 * a UserAuth. A long press is routed by item type: a running transfer goes to
 * UploadLongClickListener, and an uploaded video opens menu dialog 1008. That menu's edit item
 * opens the edit screen, and its other item asks for confirmation in dialog 1007.
 * deleteSelectedUpload then authorizes and deletes selectedVideo, and onDestroy releases the list
 * controller.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.TransferAdapter;
import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.app.ui.UploadListFragment;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.ui.PagedListView;

/**
 * The signed-in user's uploads, with the uploads still running first. A long press on a running
 * upload cancels it; on an uploaded video it opens the video's menu: edit it, or delete it.
 */
public class MyUploadsActivity extends YouTubeActivity
    implements AuthCallback, AdapterView.OnItemLongClickListener {

  /**
   * Set by the video menu before editing or confirming, and the delete acts on this field.
   */
  Video selectedVideo;
  GDataClient gdataClient;
  ErrorHelper errorHelper;
  TransferAdapter uploadsAdapter;
  UploadListFragment uploadsController;
  private UserAuthorizer userAuthorizer;
  private UploadLongClickListener transferListener;
  private WatchLaterMenu videoMenu;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyUploadsActivity.class);
  }

  /** Deletes selectedVideo once the user is signed in. */
  static void deleteSelectedUpload(MyUploadsActivity activity) {
    // Authorizes on every delete instead of keeping a UserAuth. UploadDeleteAuthCallback gets the
    // error helper and the wrapped UploadDeleteCallback.
    activity.userAuthorizer.authorize(activity, new UploadDeleteAuthCallback(activity,
        activity.errorHelper, CallbackWrapper.wrap(activity, new UploadDeleteCallback(activity))));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.paged_list_activity);
    setActionBarTitle(R.string.channel_uploads);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
    PagedListView list = (PagedListView) findViewById(R.id.videos);
    uploadsAdapter = TransferAdapter.create(this);
    uploadsController = new UploadListFragment(this, userAuthorizer, getBackNavigator(), list,
        uploadsAdapter, gdataClient.getUploadsRequester(), gdataClient, app.getImageLoader(),
        app.getCacheClient(), getAnalytics(), Analytics.VideoCategory.Uploads,
        AppConstants.REFERRER_UPLOADS, errorHelper);
    transferListener = new UploadLongClickListener(this);
    // 1008 must match the id checked in onCreateCustomDialog.
    videoMenu = new WatchLaterMenu(this, 1008);
    // Only the edit item's id is kept, so any other position, which here can only be delete, leads
    // to the confirmation.
    final int editId = videoMenu.addItem(R.string.menu_edit_video, R.drawable.ic_activity_upload);
    videoMenu.addItem(R.string.menu_delete, R.drawable.ic_contextual_delete);
    videoMenu.setListener(new ItemActionListener() {
      @Override
      public boolean onAction(int position, Object video) {
        selectedVideo = (Video) video;
        // Example: tapping the item that is not edit shows dialog 1007, so nothing is deleted
        // until the user confirms.
        if (position == editId) {
          getBackNavigator().goToEditVideo(selectedVideo);
        } else {
          showDialog(1007);
        }
        return true;
      }
    });
    // Long presses are taken from the paged list's inner list view.
    list.getListView().setOnItemLongClickListener(this);
    userAuthorizer.authorize(this, this);
  }

  @Override
  protected void onDestroy() {
    // Releases the list controller, the only teardown this screen does.
    uploadsController.release();
    super.onDestroy();
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The UserAuth goes into the uploads request only and is not stored.
    uploadsController.load(gdataClient.getRequestFactory().getUploadsRequest(userAuth));
  }

  @Override
  public void onAuthCancelled() {
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    finish();
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    // The adapter mixes Transfer and Video items. Anything else returns false, so the press is not
    // consumed.
    Object item = parent.getAdapter().getItem(position);
    if (item instanceof Transfer) {
      return transferListener.onAction(position, item);
    }
    if (item instanceof Video) {
      // Tagging the view with the video hands the item to the menu, and the listener above casts
      // it back to Video.
      view.setTag(item);
      videoMenu.onClick(view);
      return true;
    }
    return false;
  }

  @Override
  protected Dialog onCreateCustomDialog(int id) {
    if (id == 1008) {
      return videoMenu.createDialog();
    }
    // Ids other than 1008 and 1007 return null.
    if (id != 1007) {
      return null;
    }
    // One listener serves both buttons, so it must tell OK from Cancel by the button it receives.
    UploadDeleteConfirmListener listener = new UploadDeleteConfirmListener(this);
    return new AlertDialog.Builder(this)
        .setMessage(R.string.delete_upload_confirm)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .create();
  }

  @Override
  protected String getPageName() {
    return "yt_your_channel";
  }
}
