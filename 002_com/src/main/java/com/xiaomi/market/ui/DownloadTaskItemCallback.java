/*
 * Reacts to app events for one DownloadTaskItem. Each added app posts a DownloadTaskRunnable to
 * the item's handler, so the follow-up runs on that handler's thread, and changed apps are
 * ignored.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

/** DownloadTaskItemListener under another version's name. */
class DownloadTaskItemCallback extends DownloadTaskItemListener {
    final DownloadTaskItem downloadTaskItem;

    DownloadTaskItemCallback(DownloadTaskItem downloadtaskitem) {
        super(downloadtaskitem);
        downloadTaskItem = downloadtaskitem;
    }

    @Override
    public void onAppAdded(AppInfo appinfo) {
        downloadTaskItem.mHandler.post(new DownloadTaskRunnable(this));
    }

    @Override
    public void onAppChanged(AppInfo appinfo) {

    }
}
