/*
 * Relays app callbacks to the UpdateAppItem's handler: an added app posts an UpdateItemRunnable
 * and a changed app posts a RemoveAppTask, so the item is updated on that handler's thread.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class UpdateAppListener implements com.xiaomi.market.model.AppInfoCallback {
    final UpdateAppItem updateItem;

    UpdateAppListener(final UpdateAppItem updateItem) {
        this.updateItem = updateItem;
    }

    public void onAppAdded(AppInfo info) {
        this.updateItem.mHandler.post(new UpdateItemRunnable(this, info));
    }

    public void onAppChanged(AppInfo info) {
        this.updateItem.mHandler.post(new RemoveAppTask(this, info));
    }
}
