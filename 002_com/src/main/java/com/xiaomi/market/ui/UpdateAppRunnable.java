/*
 * Rebinds the whole list item from the AppInfo captured when the runnable was created.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class UpdateAppRunnable implements Runnable {
    final UpdateAppItemListener owner;
    final AppInfo info;

    UpdateAppRunnable(UpdateAppItemListener owner, AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.item.bindAppInfo(this.info);
    }
}
