/*
 * Rebinds a list item's action button on the UI side, from the AppInfo captured when the runnable
 * was built.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class RemoveAppRunnable implements Runnable {
    final UpdateAppItemListener owner;
    final AppInfo info;

    RemoveAppRunnable(UpdateAppItemListener owner, AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.item.bindActionButton(this.info);
    }
}
