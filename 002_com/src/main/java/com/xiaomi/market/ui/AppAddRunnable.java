/*
 * A deferred task that binds the captured app info into the host callback's item when it runs.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppAddRunnable implements Runnable {
    final LocalAppItemCallback host;
    final AppInfo info;

    AppAddRunnable(LocalAppItemCallback localAppItemCallback, AppInfo appInfo) {
        host = localAppItemCallback;
        info = appInfo;
    }

    @Override
    public void run() {
        host.item.bindAppInfo(info);
    }
}
