/*
 * Passes one AppInfo to the listener's activity through bindAppInfo when run, so the binding can
 * be posted as a Runnable.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AppInfoRunnable implements Runnable {
    final AppDetailAppInfoListener holder;
    final AppInfo appInfo;

    AppInfoRunnable(AppDetailAppInfoListener holder, AppInfo info) {
        super();
        this.holder = holder;
        appInfo = info;
    }

    @Override
    public void run() {
        holder.activity.bindAppInfo(appInfo);
    }
}
