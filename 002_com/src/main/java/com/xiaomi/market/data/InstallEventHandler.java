/*
 * Handles download start, finish and status events for DownloadInstallManager. For downloads whose
 * ref the manager treats as automatic, it counts unfinished ones in pendingCount and finished ones
 * in completedCount. When pendingCount falls to zero it shows one management notification with the
 * completed count and resets that count. Other downloads get per-app install results or status
 * notifications instead.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.ErrorInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.device.MarketUtils;

class InstallEventHandler {
    private int pendingCount;
    private int completedCount;
    final DownloadInstallManager appManager;

    InstallEventHandler(DownloadInstallManager appManager){
        this.appManager = appManager;
        this.pendingCount = 0;
        this.completedCount = 0;
    }

    public void onDownloadStart(String appId, RefInfo ref) {
        this.appManager.notifyTaskStart(appId);
        AppInfo info = AppInfo.findByAppId(appId);
        if (this.appManager.isAutoDownloadRef(info, ref)) {
            this.pendingCount++;
        }
    }

    /**
     * For example, three automatic downloads start, so pendingCount is 3. Two finish and one
     * fails, so pendingCount goes 2, 1, 0, and the notification reports 2.
     */
    public void onDownloadFinish(String id, RefInfo ref, ErrorInfo errInfo, long cost) {
        this.appManager.notifyTaskFinish(id);
        AppInfo info = AppInfo.findByAppId(id);

        if (this.appManager.isAutoDownloadRef(info, ref)) {
            this.pendingCount--;
            this.completedCount++;

            if (this.pendingCount == 0) {
                DownloadInstallManager.showManagementNotification(this.completedCount);
                this.completedCount = 0;
            }
        } else {
            // Install results are shown only when silent install is enabled and cost is
            // non-negative.
            if (MarketUtils.isSilentInstallEnabled() && cost >= 0) {
                this.appManager.installHandler.showInstallResult(info, errInfo);
            }
        }
    }

    public void onStatusChanged(String appId, int status, RefInfo ref) {
        this.appManager.notifyTaskError(appId, status);

        AppInfo info = AppInfo.findByAppId(appId);
        this.appManager.trackFailure(info.packageName, status);

        if (this.appManager.isAutoDownloadRef(info, ref)) {
            MarketUtils.cancelNotification(appId);

            this.pendingCount--;
            if (this.pendingCount == 0) {
                DownloadInstallManager.showManagementNotification(this.completedCount);
                this.completedCount = 0;
            }
        } else {
            // Status 3 shows nothing, status 17 posts the unknown-source warning to taskHandler,
            // and any other status gets a status notification.
            switch (status) {
                case 3:
                    break;
                case 17:
                    this.appManager.taskHandler.post(new ContextNotifyRunnable(this));
                    break;
                default:
                    this.appManager.installHandler.showStatusNotification(info, status);
            }
        }
    }
}
