/*
 * A deferred task that rebinds only the action button of the update listener's item, using the app
 * info captured at construction.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class ListAppRemoveRunnable implements Runnable {
    final UpdateAppItemListener host;
    final AppInfo info;

    ListAppRemoveRunnable(UpdateAppItemListener updateAppItemListener, AppInfo appInfo) {
        host = updateAppItemListener;
        info = appInfo;
    }

    @Override
    public void run() {
        host.item.bindActionButton(info);
    }
}
