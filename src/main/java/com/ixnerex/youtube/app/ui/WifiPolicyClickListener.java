/*
 * Saves the upload policy when the dialog's OK is pressed: the wifi string if the Wi-Fi-only
 * button is checked, otherwise the any string, under "upload_policy". It then marks the policy
 * chosen and passes the click on to the dialog's optional listener.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.compat.StringSetPrefs;

final class WifiPolicyClickListener implements DialogInterface.OnClickListener {

    final UploadPolicyDialog policyDialog;
    final RadioButton wifiOnlyButton;

    WifiPolicyClickListener(UploadPolicyDialog policyDialog, RadioButton wifiOnlyButton) {
        this.policyDialog = policyDialog;
        this.wifiOnlyButton = wifiOnlyButton;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored value is the localized string, so it depends on the language in use when
        // saved.
        String value = policyDialog.context.getString(wifiOnlyButton.isChecked() ? R.string.wifi : R.string.any);
        StringSetPrefs.edit(policyDialog.preferences).putString("upload_policy", value).apply();
        policyDialog.policyChosen = true;
        if (policyDialog.clickListener != null)
            policyDialog.clickListener.onClick(dialog, which);
    }
}
