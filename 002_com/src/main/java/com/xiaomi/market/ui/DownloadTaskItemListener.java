package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

/**
 * Follows the app of a download row: any change is handed to the row's handler, which reloads the
 * row's icon and name from the app info.
 */
class DownloadTaskItemListener implements AppInfoCallback {
    final DownloadTaskItem downloadTaskItem;

    DownloadTaskItemListener(DownloadTaskItem downloadTaskItem) {
        this.downloadTaskItem = downloadTaskItem;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        downloadTaskItem.mHandler.post(new DownloadTaskRunnable(this));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        downloadTaskItem.mHandler.post(new DownloadTaskRunnable(this));
    }
}
