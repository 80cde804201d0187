package com.miui.mihome.versioncheck;

import android.content.Context;
import android.widget.Toast;

import com.miui.home.util.DownloadManager;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;

class VersionDownloadReceiver extends DownloadReceiver {
    final VersionCheckUtil versionCheck;
    final String apkPath;
    final Context context;

    VersionDownloadReceiver(VersionCheckUtil versionCheck, DownloadManager downloader, String path, Context context) {
        super(downloader);
        this.versionCheck = versionCheck;
        this.apkPath = path;
        this.context = context;
    }

    @Override
    public void onDownloadFailed(String localFilePath) {
        if (apkPath.equals(localFilePath) && versionCheck.downloading) {
            versionCheck.downloading = false;
            versionCheck.releaseDownloadReceiver(context);
            ToastUtils.makeToastResource(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadRemoved(long id) {
        if (versionCheck.downloadId == id && versionCheck.downloading) {
            onDownloadFailed(apkPath);
        }
    }

    @Override
    public void onDownloadSucceeded(String localPath) {
        if (apkPath.equals(localPath)) {
            versionCheck.downloading = false;
            versionCheck.releaseDownloadReceiver(context);
            versionCheck.installUpdate(context, apkPath);
        }
    }
}
