/*
 * Calls host.item.bindActionButton with the captured AppInfo when run, refreshing only the action
 * button rather than the whole item.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppInfoRemoveRunnable implements Runnable {
    final CommonAppItemListener host;
    final AppInfo appInfo;

    AppInfoRemoveRunnable(CommonAppItemListener host, AppInfo appInfo) {
        this.host = host;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        this.host.item.bindActionButton(this.appInfo);
    }
}
