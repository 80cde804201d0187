/*
 * Dialog telling the user an install cannot proceed without a network connection. Its single OK
 * button has no listener, so a tap just dismisses the dialog.
 */
package com.xiaomi.market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.miui.selterix.R;

public class NoNetworkInstallDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getString(R.string.market_install_title);
        String message = getString(R.string.market_install_no_network_description);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message).setPositiveButton(R.string.market_install_btn_ok, null);
        return builder.create();
    }
}
