package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class UpdateAppListener implements com.xiaomi.market.model.AppInfoListener {
    final UpdateAppItem updateItem;

    UpdateAppListener(final UpdateAppItem updateItem) {
        this.updateItem = updateItem;
    }

    public void onLocalInfoChanged(AppInfo info) {
        // Neither callback touches views directly; both post their work to the item's handler.
        this.updateItem.mHandler.post(new UpdateItemRunnable(this, info));
    }

    public void onStatusChanged(AppInfo info) {
        this.updateItem.mHandler.post(new RemoveAppTask(this, info));
    }
}
