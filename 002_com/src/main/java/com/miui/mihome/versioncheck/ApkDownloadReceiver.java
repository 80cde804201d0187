/*
 * Reports download events for one update file back to the VersionCheckUtil that started it,
 * matching them by target path or by the owner's current download ID. On success or failure it
 * clears the owner's downloading flag and unregisters itself through the owner before acting, so
 * it stops receiving further events.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.widget.Toast;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.xiaomi.common.library.utils.ToastUtil;

class ApkDownloadReceiver extends DownloadUtils.DownloadReceiver {

    final VersionCheckUtil owner;
    final String downloadPath;
    final Context context;

    ApkDownloadReceiver(VersionCheckUtil owner, DownloadHelper downloadManager, String path, Context context) {
        super(downloadManager);
        this.owner = owner;
        downloadPath = path;
        this.context = context;
    }

    @Override
    public void handleDownloadFailed(String path) {
        if (downloadPath.equals(path) && owner.isDownloading) {
            owner.isDownloading = false;
            owner.unregisterDownloadReceiver(context);
            ToastUtil.makeToast(context, 2131493632, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleDownloadFailed(long downloadID) {
        if (owner.mDownloadID == downloadID && owner.isDownloading) {
            // Passes its own path, so the path check in the other overload always matches and only
            // the ID and the flag decide.
            handleDownloadFailed(downloadPath);
        }
    }

    @Override
    public void handleDownloadSuccessed(String path) {
        if (downloadPath.equals(path)) {
            owner.isDownloading = false;
            owner.unregisterDownloadReceiver(context);
            owner.onDownloadFinished(context, downloadPath);
        }
    }
}
