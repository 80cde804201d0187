/*
 * Passes the captured AppInfo to host.activity.bindBottomBar when run, so the bottom bar update
 * can be posted and run later.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppInfoUpdateRunnable implements Runnable {
    final AppDetailAppInfoListener host;
    final AppInfo appInfo;

    AppInfoUpdateRunnable(AppDetailAppInfoListener host, AppInfo appInfo) {
        this.host = host;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        this.host.activity.bindBottomBar(this.appInfo);
    }
}
