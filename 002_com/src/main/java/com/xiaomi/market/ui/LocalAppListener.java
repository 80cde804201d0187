/*
 * Moves AppInfo callbacks onto the local item's handler. An added app posts an AppAddRunnable and
 * a changed app posts an AppRemoveRunnable, each carrying this listener and the AppInfo.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class LocalAppListener extends LocalAppItemCallback {

    LocalAppListener(LocalAppItem item) {
        super(item);
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        item.mHandler.post(new AppAddRunnable(this, appInfo));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        item.mHandler.post(new AppRemoveRunnable(this, appInfo));
    }
}
