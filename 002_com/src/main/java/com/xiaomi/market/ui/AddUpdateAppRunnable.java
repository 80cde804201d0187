package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class AddUpdateAppRunnable implements Runnable {
    final CommonAppItemListener owner;
    final AppInfo info;

    AddUpdateAppRunnable(final CommonAppItemListener owner, final AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        // Binds to the listener's item the app info captured when this was posted.
        this.owner.item.bindViews(this.info);
    }
}
