/*
 * Starts a download only if the manager's putRefInfo accepts the app and its ref info. On
 * acceptance, the app's DownloadRecord gets state -1 and the request's ref and position, and is
 * saved. The download then starts and the request is passed to downloadRecorder. If putRefInfo
 * returns false, nothing happens.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

class SaveRecordRunnable implements Runnable {
    final DownloadInstallHandler owner;
    final AppInfo appInfo;
    final RefInfo request;
    SaveRecordRunnable(DownloadInstallHandler owner, AppInfo info, RefInfo ref) {
        this.owner = owner;
        this.appInfo = info;
        this.request = ref;
    }

    @Override
    public void run() {
        if (this.owner.manager.putRefInfo(this.appInfo, this.request)) {
            DownloadRecord record = DownloadRecord.getByAppId(this.appInfo.appId);
            record.mState = -1;
            record.ref = this.request.ref;
            record.refPosition = this.request.refPosition;
            record.save();
            this.owner.startDownload(this.appInfo, this.request);

            this.owner.manager.downloadRecorder.record(this.appInfo.appId, this.request);
        }
    }
}
