/*
 * Task that redraws only the bottom bar of the detail activity held by an AppDetailUpdateListener,
 * using the captured app info.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class RemoveAppRunnable2 implements Runnable {
    final AppInfo info;
    final AppDetailUpdateListener owner;

    RemoveAppRunnable2(final AppDetailUpdateListener owner, final AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        this.owner.activity.bindBottomBar(this.info);
    }
}
