/*
 * Tracks install lifecycle callbacks for one DownloadInstallManager, forwards each start, finish
 * and error to it, and decides which notification to show. Apps in an auto-download-all batch, as
 * judged by isAutoDownloadAll on the app and its ref, are added to pendingCount on start and
 * removed from it on finish or error. When that count falls to zero, one summary notification
 * reports completedCount and the counter resets. Other apps get per-app success or failure
 * feedback instead.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

class AppEventHandler {
    final DownloadInstallManager host;
    /**
     * Batch apps that have started but not yet finished or failed; the summary fires only when
     * this reaches zero.
     */
    private int pendingCount;
    /**
     * Batch apps finished since the last summary. For example, if three start, two finish and one
     * fails, the summary shows 2.
     */
    private int completedCount;

    AppEventHandler(DownloadInstallManager manager) {
        this.host = manager;
        this.pendingCount = 0;
        this.completedCount = 0;
    }

    public void onInstallStart(String appId, RefInfo refInfo) {
        host.notifyDownloadStarted(appId);
        AppInfo appInfo = AppInfo.get(appId);
        if (host.isAutoDownloadAll(appInfo, refInfo)) {
            this.pendingCount++;
        }
    }

    public void onInstallFinish(String appId, RefInfo refInfo, ApiError apiError) {
        host.notifyDownloadFinished(appId);
        AppInfo appInfo = AppInfo.get(appId);
        if (host.isAutoDownloadAll(appInfo, refInfo)) {
            this.pendingCount--;
            this.completedCount++;
            if (this.pendingCount == 0) {
                DownloadInstallManager.showAutoDownloadNotification(this.completedCount);
                this.completedCount = 0;
            }
        } else if (MarketUtils.isSilentInstall()) {
            host.installHandler.showInstallSuccess(appInfo, apiError);
        }
    }

    public void onInstallEvent(String appId, int errorCode, RefInfo refInfo) {
        host.notifyDownloadError(appId, errorCode);
        AppInfo appInfo = AppInfo.get(appId);
        // The failure is reported before the batch check, so batch failures are reported too.
        host.reportFailure(appInfo.packageName, errorCode);
        if (host.isAutoDownloadAll(appInfo, refInfo)) {
            // A failed batch app has its own notification cancelled and does not add to
            // completedCount.
            MarketUtils.cancelNotification(appId);
            this.pendingCount--;
            if (this.pendingCount == 0) {
                DownloadInstallManager.showAutoDownloadNotification(this.completedCount);
                this.completedCount = 0;
                return;
            }
            return;
        }
        // Only non-batch failures reach here: code 3 shows nothing, code 17 posts a HandlerTask to
        // the task handler so the unknown-source warning runs there, and any other code shows a
        // failure message.
        switch (errorCode) {
            case 3:
                break;
            case 17:
                host.taskHandler.post(new HandlerTask(this));
                break;
            default:
                host.installHandler.showInstallFailure(appInfo, errorCode);
                break;
        }
    }
}
