/*
 * Asks the user to confirm installing a list of apps. The full constructor supplies the apps, the
 * callback and the upgradeAll flag; onCreate closes a fragment that was created without them.
 * onCreateDialog builds an alert whose message names up to two apps, states the count, and is
 * chosen by the connection type and upgradeAll. The positive button hands this fragment to
 * ShortcutDialogClickListener; the negative button has no listener, so it only closes the dialog.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.miui.selterix.R;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

import java.util.ArrayList;

public class InstallConfirmDialogFragment extends DialogFragment {
    ArrayList<AppInfo> apps;
    Activity mActivity;
    RefInfo installCallback;
    private boolean upgradeAll;

    /**
     * The system re-creates the dialog with its screen through this constructor; the apps and the
     * callback are not kept, so onCreate closes it.
     */
    public InstallConfirmDialogFragment() {
    }

    public InstallConfirmDialogFragment(ArrayList<AppInfo> apps, RefInfo installCallback, Activity activity, boolean upgradeAll) {
        this.apps = apps;
        this.installCallback = installCallback;
        this.mActivity = activity;
        this.upgradeAll = upgradeAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.apps == null) {
            // setShowsDialog(false) before dismiss keeps DialogFragment from calling
            // onCreateDialog, which would otherwise read the null apps list.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // apps must hold at least one entry here. Only the first two names are joined: for apps X,
        // Y, Z the text is "X, Y" and the count passed is 3.
        String appName = this.apps.get(0).displayName;
        if (this.apps.size() > 1) {
            appName = appName + ", " + this.apps.get(1).displayName;
        }
        String title = getString(R.string.market_install_title);
        String description = MarketUtils.isMobileConnected() ? getString(R.string.market_install_on_data_description, appName, Integer.valueOf(this.apps.size())) : getString(this.upgradeAll ? R.string.market_upgrade_all_description : R.string.market_install_all_description, appName, Integer.valueOf(this.apps.size()));
        builder.setTitle(title).setMessage(description).setPositiveButton(R.string.market_install_btn_continue, new ShortcutDialogClickListener(this)).setNegativeButton(R.string.market_install_btn_cancel, null);
        return builder.create();
    }
}
