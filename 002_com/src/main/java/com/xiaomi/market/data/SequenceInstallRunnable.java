/*
 * When run, passes the pending download's app id and file path to the owner's install handler,
 * with -1 as the long argument between them.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.PendingDownload;

class SequenceInstallRunnable implements Runnable {
    final DownloadInstallManager mOwner;
    final PendingDownload mInstallInfo;

    SequenceInstallRunnable(DownloadInstallManager owner, PendingDownload installInfo) {
        mOwner = owner;
        mInstallInfo = installInfo;
    }

    public void run() {
        mOwner.installHandler.enqueueInstall(mInstallInfo.mAppId, -1L, mInstallInfo.mFilePath);
    }
}
