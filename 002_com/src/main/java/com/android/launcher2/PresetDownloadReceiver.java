package com.android.launcher2;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;

/**
 * Hears when the download of a preset app ends: a finished APK is offered for installing, a
 * failed one returns the icon to its download state.
 */
class PresetDownloadReceiver extends DownloadUtils.DownloadReceiver {
    final PresetAppInfo info;

    PresetDownloadReceiver(PresetAppInfo info, DownloadHelper downloadManager) {
        super(downloadManager);
        this.info = info;
    }

    @Override
    public void handleDownloadSuccessed(String localPath) {
        if (localPath.equals(this.info.localPath)) {
            this.info.isDownloading = false;
            this.info.releaseReceivers();
            this.info.icon.showDownloadComplete();
            this.info.openOrInstall(this.info.launcher);
        }
    }

    @Override
    public void handleDownloadFailed(String localPath) {
        if (localPath.equals(this.info.localPath)) {
            failed();
        }
    }

    @Override
    public void handleDownloadFailed(long downloadId) {
        if (downloadId == this.info.downloadId) {
            failed();
        }
    }

    private void failed() {
        this.info.isDownloading = false;
        this.info.icon.showIdle();
    }
}
