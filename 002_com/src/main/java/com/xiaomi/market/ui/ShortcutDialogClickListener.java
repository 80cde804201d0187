/*
 * Handles a click on the InstallConfirmDialogFragment's dialog, whatever button was pressed. It
 * starts a download for every app in the fragment's list, using the fragment's install callback.
 * If the owning activity is FirstRecommendationListActivity, it then closes that activity with a
 * fade and push-down animation.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.AppInfo;

class ShortcutDialogClickListener implements DialogInterface.OnClickListener {
    final InstallConfirmDialogFragment owner;

    ShortcutDialogClickListener(InstallConfirmDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (AppInfo info : owner.apps) {
            DownloadInstallManager.getInstance().download(info, owner.installCallback);
        }

        if (owner.mActivity instanceof FirstRecommendationListActivity) {
            owner.mActivity.finish();
            owner.mActivity.overridePendingTransition(android.R.anim.fade_in,
                    R.anim.push_down_out);
        }
    }
}
