package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

/**
 * Task posted by UpdateAppListener that binds the captured app info to the listener's
 * UpdateAppItem when the handler runs it.
 */
class UpdateItemRunnable implements Runnable {
    final AppInfo info;
    final UpdateAppListener owner;

    UpdateItemRunnable(final UpdateAppListener owner, final AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        this.owner.updateItem.bindAppInfo(this.info);
    }
}
