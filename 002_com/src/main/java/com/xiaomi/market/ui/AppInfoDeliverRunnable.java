/*
 * Calls host.item.bindViews with the AppInfo captured at construction, so that rebind can be
 * queued and run later.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppInfoDeliverRunnable implements Runnable {
    final CommonAppItemListener host;
    final AppInfo appInfo;

    AppInfoDeliverRunnable(CommonAppItemListener host, AppInfo appInfo) {
        this.host = host;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        this.host.item.bindViews(this.appInfo);
    }
}
