/*
 * A deferred task that rebinds the action buttons of the host callback's item, using the app info
 * captured when the task was created.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppRemoveRunnable implements Runnable {
    final LocalAppItemCallback host;
    final AppInfo info;

    AppRemoveRunnable(LocalAppItemCallback localAppItemCallback, AppInfo appInfo) {
        host = localAppItemCallback;
        info = appInfo;
    }

    @Override
    public void run() {
        host.item.bindActions(info);
    }
}
