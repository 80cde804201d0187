/*
 * Timer task that polls for the system package installer in the foreground; once it is seen, the
 * task cancels itself and tells the handler. On devices matched by isX909Device it also counts
 * elapsed time and, at the limit, reports a timeout and stops.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.cache.DeviceModelUtils;

import java.util.TimerTask;

class PackageInstallerWatchTask extends TimerTask {
    private int elapsed = 0;
    private int limit = 1000;
    final ConversationQueryHandler updateService;

    PackageInstallerWatchTask(ConversationQueryHandler myDownloadInstallManager) {
        this.updateService = myDownloadInstallManager;
    }

    @Override
    public void run() {
        if (RecentAppManager.isRunningForeground("com.android.packageinstaller")) {
            cancel();
            this.updateService.onPackageInstallerRunning();
            return;
        }
        if (DeviceModelUtils.isX909Device()) {
            // Each run adds the handler's pollStep; with a step of 200, the fifth run reaches the
            // limit of 1000.
            this.elapsed = (int) (((long) this.elapsed) + this.updateService.pollStep);
            if (this.elapsed >= this.limit) {
                this.updateService.onTimeout();
                cancel();
            }
        }
    }
}
