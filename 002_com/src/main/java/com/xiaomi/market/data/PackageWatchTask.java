/*
 * Timer task that polls until the package installer is no longer in the foreground. It then
 * cancels itself and tells the handler.
 */
package com.xiaomi.market.data;

import java.util.TimerTask;

class PackageWatchTask extends TimerTask {
    final ConversationQueryHandler service;

    PackageWatchTask(ConversationQueryHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!RecentAppManager.isRunningForeground("com.android.packageinstaller")) {
            cancel();
            this.service.onInstallerExited();
        }
    }
}
