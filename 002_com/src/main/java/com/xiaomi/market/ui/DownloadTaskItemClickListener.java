/*
 * Click handler for a download task row: every click on the bound view asks the shared
 * DownloadInstallManager to post a download task for the item's appInfo.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.data.DownloadInstallManager;

class DownloadTaskItemClickListener implements android.view.View.OnClickListener {
    final DownloadTaskItem downloadTaskItem;

    DownloadTaskItemClickListener(DownloadTaskItem downloadtaskitem) {
        super();
        downloadTaskItem = downloadtaskitem;
    }

    @Override
    public void onClick(View view) {
        DownloadInstallManager.getInstance().postDownloadTask(downloadTaskItem.appInfo);
    }
}
