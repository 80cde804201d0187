package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class LocalAppListener implements AppInfoCallback {
    final LocalAppItem item;

    LocalAppListener(LocalAppItem item) {
        this.item = item;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        // Posted to the item's handler so the view changes run on that handler's thread.
        item.mHandler.post(new UpdateAppRunnable(this, appInfo));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        item.mHandler.post(new RemoveAppRunnable(this, appInfo));
    }
}
