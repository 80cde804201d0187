/*
 * Reads the action area's app info at tap time and asks the shared DownloadInstallManager to
 * cancel that app's download.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.data.DownloadInstallManager;

/**
 * Listener to cancel the download procedure.
 */
class InstallClickListener implements View.OnClickListener {
    final AppActionArea actionArea;

    InstallClickListener(AppActionArea actionArea) {
        this.actionArea = actionArea;
    }

    @Override
    public void onClick(View v) {
        DownloadInstallManager.getInstance().cancelDownload(this.actionArea.appInfo);
    }
}
