/*
 * Shows the unknown-source warning through InstallHelper, using the context held by the owning
 * handler's DownloadInstallManager.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.ui.InstallHelper;

class ContextNotifyRunnable implements Runnable {
    final InstallEventHandler owner;
    ContextNotifyRunnable(InstallEventHandler owner){ this.owner = owner; }

    @Override
    public void run() {
        InstallHelper.showUnknownSourceWarning(owner.appManager.mContext);
    }
}
