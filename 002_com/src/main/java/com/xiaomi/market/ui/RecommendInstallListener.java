/*
 * Handles the confirm button of the recommendation dialog. It starts a download for every app in
 * the owner's list, all using the owner's listener, then closes the activity when it is the
 * first-recommendation list.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.AppInfo;

import java.util.Iterator;

class RecommendInstallListener implements DialogInterface.OnClickListener {
    final AppSelectionDialogFragment owner;

    RecommendInstallListener(AppSelectionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty list starts no downloads, but the activity-closing step below still runs.
        Iterator it = this.owner.apps.iterator();
        while (it.hasNext()) {
            AppInfo app = (AppInfo) it.next();
            DownloadInstallManager.getInstance().download(app, this.owner.listener);
        }
        // Any other host activity is left open.
        if (this.owner.mActivity instanceof FirstRecommendationListActivity) {
            this.owner.mActivity.finish();
            // overridePendingTransition is called right after finish, so that exit uses these two
            // fixed animation resource ids.
            this.owner.mActivity.overridePendingTransition(17432576, 2130968635);
        }
    }
}
