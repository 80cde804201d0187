/*
 * Starts a download when the bound view is clicked, passing the hosting fragment's current app
 * info to the shared download-install manager.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.data.DownloadInstallManager;

class AppActionClickListener implements View.OnClickListener {
    final LocationLoadFragment host;

    AppActionClickListener(LocationLoadFragment locationLoadFragment) {
        host = locationLoadFragment;
    }

    @Override
    public void onClick(View view) {
        DownloadInstallManager.getInstance().postDownloadTask(host.appInfo);
    }
}
