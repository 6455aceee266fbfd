/*
 * Builds a dialog that asks for the upload network policy, with the Wi-Fi-only radio button as the
 * choice and OK as its only button. It cannot be cancelled. When OK is pressed,
 * WifiPolicyClickListener saves the choice under "upload_policy" in the private "youtube"
 * preferences, sets policyChosen and forwards the click to the optional listener given here.
 * policyChosen starts true if a policy was saved before.
 */
package com.ixnerex.youtube.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.ui.AlertDialogBuilder;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class UploadPolicyDialog {

    private final LayoutInflater inflater;
    final Context context;
    private final AlertDialog dialog;
    private final View view;
    /**
     * May be null; the one-argument constructor passes null.
     */
    final DialogInterface.OnClickListener clickListener;
    final SharedPreferences preferences;
    /**
     * Package-visible so WifiPolicyClickListener can set it after saving.
     */
    boolean policyChosen;

    public UploadPolicyDialog(Context context) {
        this(context, null);
    }

    public UploadPolicyDialog(Context context,
                              DialogInterface.OnClickListener clickListener) {
        this.context = Preconditions.checkNotNull(context, "context may not be null");
        this.clickListener = clickListener;
        preferences = context.getSharedPreferences("youtube", Context.MODE_PRIVATE);
        policyChosen = preferences.contains("upload_policy");
        inflater = LayoutInflater.from(context);
        // Inflated without a parent because the dialog takes the view through setView.
        view = inflater.inflate(R.layout.upload_policy_dialog, null);
        RadioButton wifiOnlyButton = (RadioButton) view
                .findViewById(R.id.on_wifi_only);
        WifiPolicyClickListener listener = new WifiPolicyClickListener(this,
                wifiOnlyButton);
        dialog = new AlertDialogBuilder(context).setTitle(R.string.upload)
                .setView(view).setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false).create();
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final boolean isPolicyChosen() {
        return policyChosen;
    }
}
