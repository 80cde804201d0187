/*
 * Reposts AppInfo callbacks onto the item's handler. An added app becomes an AddUpdateAppRunnable
 * and a changed app becomes a RemoveUpdateAppRunnable, so the item's updates run on that handler's
 * thread.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

/** CommonAppItemListener under another version's name. */
class CommonAppInfoListener extends CommonAppItemListener {
    final CommonAppItem item;

    CommonAppInfoListener(CommonAppItem item) {
        super(item);
        this.item = item;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        item.mHandler.post(new AddUpdateAppRunnable(this, appInfo));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        item.mHandler.post(new RemoveUpdateAppRunnable(this, appInfo));
    }
}
