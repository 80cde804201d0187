/*
 * Rebinds an update item's action button from the AppInfo captured when the task was created.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class RemoveAppTask implements Runnable {
    final UpdateAppListener owner;
    final AppInfo info;

    RemoveAppTask(UpdateAppListener owner, AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.updateItem.bindActionButton(this.info);
    }
}
