/*
 * Moves AppInfoCallback events onto the item's mHandler thread. An added app posts
 * UpdateAppRunnable and a changed app posts RemoveAppRunnable, each holding this listener and the
 * AppInfo.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class UpdateAppItemListener implements AppInfoCallback {
    final UpdateAppItem item;

    UpdateAppItemListener(UpdateAppItem item) {
        this.item = item;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        this.item.mHandler.post(new UpdateAppRunnable(this, appInfo));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        this.item.mHandler.post(new RemoveAppRunnable(this, appInfo));
    }
}
