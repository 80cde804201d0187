/*
 * Tracks the download of one APK for a VersionCheckUtil. When the file at the expected path fails
 * or succeeds, it clears the checker's downloading flag and unregisters itself, then either shows
 * a failure toast or passes the path to onDownloadFinished.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.widget.Toast;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtil;

class VersionDownloadReceiver extends DownloadReceiver {
    final VersionCheckUtil versionCheck;
    final String apkPath;
    final Context context;

    VersionDownloadReceiver(VersionCheckUtil versionCheck, DownloadHelper downloader, String path, Context context) {
        super(downloader);
        this.versionCheck = versionCheck;
        this.apkPath = path;
        this.context = context;
    }

    @Override
    public void handleDownloadFailed(String localFilePath) {
        // The isDownloading check makes a repeated failure report for the same file do nothing,
        // because the first report already cleared the flag.
        if (apkPath.equals(localFilePath) && versionCheck.isDownloading) {
            versionCheck.isDownloading = false;
            versionCheck.unregisterDownloadReceiver(context);
            ToastUtil.makeToast(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleDownloadFailed(long id) {
        if (versionCheck.mDownloadID == id && versionCheck.isDownloading) {
            // An id-based failure is mapped onto the path variant, so both failure routes share
            // one cleanup.
            handleDownloadFailed(apkPath);
        }
    }

    @Override
    public void handleDownloadSuccessed(String localPath) {
        // Unlike failure, success is not gated on isDownloading, so only a matching path is
        // required.
        if (apkPath.equals(localPath)) {
            versionCheck.isDownloading = false;
            versionCheck.unregisterDownloadReceiver(context);
            versionCheck.onDownloadFinished(context, apkPath);
        }
    }
}
