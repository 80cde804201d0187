/*
 * Forwards app callbacks for one CommonAppItem to that item's handler, so the item is updated on
 * the handler's thread and not the caller's.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class CommonAppItemListener implements AppInfoCallback {
    final CommonAppItem item;

    CommonAppItemListener(CommonAppItem item) {
        this.item = item;
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppAdded(AppInfo appInfo) {
        // Each event posts a new runnable that carries this listener and the app info; added and
        // changed events use different runnable types.
        this.item.mHandler.post(new AddUpdateAppRunnable(this, appInfo));
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppChanged(AppInfo appInfo) {
        this.item.mHandler.post(new RemoveUpdateAppRunnable(this, appInfo));
    }
}
