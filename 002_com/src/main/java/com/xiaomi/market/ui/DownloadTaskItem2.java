/*
 * List entry for the download adapter that holds one AppInfo and is always tagged with the
 * TASK_ITEM type.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

public class DownloadTaskItem2 extends DownloadAppsAdapter$Item {
    public AppInfo appInfo;

    public DownloadTaskItem2() {
        super(DownloadAppsAdapter$Item$ItemType.TASK_ITEM);
    }
}
