/*
 * When run, asks the owner's task handler to cancel the given app, so a cancellation can be posted
 * as a Runnable.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.AppInfo;

class AppInfoRunnable implements Runnable {
    final DownloadInstallManager mOwner;
    final AppInfo mInfo;

    AppInfoRunnable(DownloadInstallManager owner, AppInfo info) {
        mOwner = owner;
        mInfo = info;
    }

    public void run() {
        mOwner.taskHandler.cancelApp(mInfo);
    }
}
