package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AddUpdateAppRunnable implements Runnable {
    final CommonAppInfoListener owner;
    final AppInfo info;

    AddUpdateAppRunnable(final CommonAppInfoListener owner, final AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        // Binds to the listener's item the local info captured when this was posted.
        this.owner.item.bindLocalInfo(this.info);
    }
}
