package com.ixnerex.youtube.app.honeycomb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionItemDispatcher;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.ui.UploadPolicyDialog;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.converter.http.CategoryListConverter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Category;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferListener;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.transfer.UploadService;
import com.ixnerex.youtube.core.utils.ServiceBinding;
import com.ixnerex.youtube.core.utils.Util;

import java.util.List;
import java.util.Locale;

/**
 * The form that uploads the video an intent sends (EXTRA_STREAM): title (the file's name at
 * first), description, tags, privacy and category, on two tabs. Its menu's upload item, enabled
 * once the form has a signed-in user and a title, asks the network policy the first time, then
 * hands the upload to the upload service and tells the callbacks the video is on its way.
 */
public final class UploadForm implements ActionItemDispatcher, RequestCallback {

  /** Whether the form's fields sit on two tabs (a tab row over a workspace). */
  public static final boolean tabsEnabled = true;

  /** The network policy dialog, asked before the first upload. */
  static final int UPLOAD_POLICY_DIALOG = 1031;

  private final Activity activity;
  private final GDataClient gdataClient;
  private final LifecycleCallbacks callbacks;
  private final ErrorHelper errorHelper;
  private final CompatHost host;
  private final EditText titleView;
  private final EditText descriptionView;
  private final EditText keywordsView;
  private final Spinner privacyView;
  private final Spinner categoryView;
  private ActionItem uploadItem;
  private UserAuth userAuth;
  private Uri video;
  private ServiceBinding binding;

  public UploadForm(Activity activity, View view, GDataClient gdataClient,
      LifecycleCallbacks callbacks, ErrorHelper errorHelper, CompatHost host) {
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.callbacks = callbacks;
    this.errorHelper = errorHelper;
    this.host = host;
    titleView = (EditText) view.findViewById(R.id.upload_title);
    descriptionView = (EditText) view.findViewById(R.id.upload_description);
    keywordsView = (EditText) view.findViewById(R.id.upload_keywords);
    privacyView = (Spinner) view.findViewById(R.id.upload_privacy);
    categoryView = (Spinner) view.findViewById(R.id.upload_category);
    titleView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable text) {
        update();
      }
    });
  }

  /** Fills the form for the intent's video, uploaded as the user; loads the categories. */
  public void init(Intent intent, UserAuth userAuth) {
    this.userAuth = userAuth;
    video = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    if (video == null) {
      video = intent.getData();
    }
    if (video == null) {
      callbacks.onHidden();
      return;
    }
    if (titleView.length() == 0) {
      titleView.setText(displayName(video));
    }
    gdataClient.requestCategories(Locale.getDefault().getLanguage(), Util.getCountry(activity),
        CallbackWrapper.wrap(activity, this));
    update();
  }

  private String displayName(Uri uri) {
    Cursor cursor = activity.getContentResolver().query(uri,
        new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
    try {
      if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
        return cursor.getString(0);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return uri.getLastPathSegment();
  }

  /** The categories arrived: those of the user's country fill the category spinner. */
  @Override
  public void onSuccess(Object request, Object response) {
    List<Category> categories =
        CategoryListConverter.convert((List) response, Util.getCountry(activity));
    ArrayAdapter<Category> adapter = new ArrayAdapter<Category>(activity,
        android.R.layout.simple_spinner_item, categories);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    categoryView.setAdapter(adapter);
    update();
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    errorHelper.showError(exception);
  }

  /** Enables the upload item when the form can be sent. */
  public void update() {
    if (uploadItem != null) {
      uploadItem.setEnabled(userAuth != null && video != null
          && titleView.getText().toString().trim().length() > 0
          && categoryView.getSelectedItem() != null);
    }
  }

  /** Adds the upload item to the menu, once. */
  public boolean attachMenu(ActionMenu menu) {
    if (menu.findItem(R.id.menu_upload_send) == null) {
      host.inflate(R.menu.upload_form, menu);
    }
    uploadItem = menu.findItem(R.id.menu_upload_send);
    uploadItem.setDispatcher(this);
    update();
    return true;
  }

  @Override
  public boolean onMenuItemSelected(ActionItem item) {
    if (item.getItemId() != R.id.menu_upload_send) {
      return false;
    }
    if (new UploadPolicyDialog(activity).isPolicyChosen()) {
      upload();
    } else {
      activity.showDialog(UPLOAD_POLICY_DIALOG);
    }
    return true;
  }

  /** The network policy dialog, which uploads once the policy is chosen; null for other ids. */
  public Dialog createDialog(int id) {
    if (id != UPLOAD_POLICY_DIALOG) {
      return null;
    }
    return new UploadPolicyDialog(activity, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        upload();
      }
    }).getDialog();
  }

  /** Hands the video and its details to the upload service. */
  private void upload() {
    Bundle properties = new Bundle();
    properties.putString("authAccount", userAuth.accountName);
    properties.putString("upload_title", titleView.getText().toString().trim());
    properties.putString("upload_description", descriptionView.getText().toString());
    properties.putString("upload_category", ((Category) categoryView.getSelectedItem()).term);
    properties.putString("upload_keywords", keywordsView.getText().toString());
    properties.putString("upload_privacy", ((Video.Privacy) privacyView.getSelectedItem()).name());
    final Transfer transfer = new Transfer(video.toString(),
        gdataClient.getRequestFactory().getUploadsRequest(userAuth).uri.toString(), true,
        properties);
    uploadItem.setEnabled(false);
    // Started, the service outlives the form while it uploads; the form binds only to add it.
    activity.startService(new Intent(activity, UploadService.class));
    binding = UploadService.bind(activity.getApplicationContext(), new TransferListener() {
      @Override
      public void onServiceConnected() {
        ((TransferRegistry) binding.getService()).addTransfer(transfer);
        cleanup();
        callbacks.onVisible();
      }

      @Override
      public void onTransferAdded(Transfer added) {
      }

      @Override
      public void onTransferUpdated(Transfer updated) {
      }

      @Override
      public void onTransferProgress(Transfer progressed) {
      }

      @Override
      public void onTransferFinished(Transfer finished) {
      }

      @Override
      public void onTransferRemoved(Transfer removed) {
      }
    });
  }

  /** Lets go of the upload service. */
  public void cleanup() {
    if (binding != null) {
      binding.unbind(activity.getApplicationContext());
      binding = null;
    }
  }
}
