/*
 * Task that rebinds only the action button of the listener's item to the captured app info, rather
 * than the whole item.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class RemoveUpdateAppRunnable implements Runnable {
    final CommonAppItemListener owner;
    final AppInfo info;

    RemoveUpdateAppRunnable(final CommonAppItemListener owner, final AppInfo appInfo) {
        this.owner = owner;
        this.info = appInfo;
    }

    public void run() {
        this.owner.item.bindActionButton(this.info);
    }
}
