/*
 * Builds a confirmation dialog that names the apps about to be installed or updated. Its message
 * depends on whether the device is on a mobile connection. The four-argument constructor stores
 * the apps, the RefInfo, the activity and the update flag that the dialog needs. onCreate closes a
 * fragment that was re-created without them. onCreateDialog assembles the text and attaches
 * RecommendInstallListener to the positive button.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ixtavex.android.app.AlertDialog;

import com.xiaomi.market.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;

public class AppSelectionDialogFragment extends DialogFragment {
    /**
     * Must hold at least one app when the dialog is built, since onCreateDialog reads index 0
     * without a check.
     */
    ArrayList<AppInfo> apps;
    RefInfo listener;
    Activity mActivity;
    private boolean showUpdateMessage;

    /**
     * The system re-creates the dialog with its screen through this constructor; the apps and the
     * callback are not kept, so onCreate closes it.
     */
    public AppSelectionDialogFragment() {
    }

    public AppSelectionDialogFragment(ArrayList<AppInfo> apps, RefInfo listener, Activity mActivity, boolean showUpdateMessage) {
        this.apps = apps;
        this.listener = listener;
        this.mActivity = mActivity;
        this.showUpdateMessage = showUpdateMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.apps == null) {
            // Turning off dialog mode before dismissing keeps DialogFragment from calling
            // onCreateDialog on the null list.
            setShowsDialog(false);
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Only the first two names are joined. For apps A, B and C the text is "A, B", and the
        // count 3 is passed alongside it.
        String appNames = this.apps.get(0).displayName;
        if (this.apps.size() > 1) {
            appNames = appNames + ", " + this.apps.get(1).displayName;
        }

        String title = this.getString(R.string.select_app_message);
        String message;
        // A mobile connection wins over the update flag; the install and update wording is only
        // chosen when not on mobile.
        if (MarketUtils.isMobileConnected()) {
            message = this.getString(R.string.select_app_message_mobile, appNames, this.apps.size());
        } else {
            if (this.showUpdateMessage) {
                message = this.getString(R.string.update_app_message_wifi, appNames, this.apps.size());
            } else {
                message = this.getString(R.string.install_app_message_wifi, appNames, this.apps.size());
            }
        }

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.install_app_stop, new RecommendInstallListener(this))
                .setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}
