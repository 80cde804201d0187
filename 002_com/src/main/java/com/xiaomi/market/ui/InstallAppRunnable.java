/*
 * Task that, when run, binds the captured app info to the detail activity held by an
 * AppDetailUpdateListener.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class InstallAppRunnable implements Runnable {
    final AppInfo info;
    final AppDetailUpdateListener owner;

    InstallAppRunnable(final AppDetailUpdateListener owner, final AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        this.owner.activity.bindAppInfo(this.info);
    }
}
