/*
 * Forwards app callbacks for one LocalAppItem to that item's handler, so the item is updated on
 * the handler's thread.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class LocalAppItemCallback implements AppInfoCallback {
    final LocalAppItem item;

    LocalAppItemCallback(LocalAppItem item) {
        this.item = item;
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppAdded(AppInfo appInfo) {
        // Each event posts a new runnable with this callback and the app info; added and changed
        // events use different runnable types.
        this.item.mHandler.post(new AppAddRunnable(this, appInfo));
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppChanged(AppInfo appInfo) {
        this.item.mHandler.post(new AppRemoveRunnable(this, appInfo));
    }
}
