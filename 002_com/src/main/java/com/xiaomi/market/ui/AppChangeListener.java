/*
 * Refreshes the owning list fragment when apps change: a changed app only if it is in the
 * fragment's current list, an added app always.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class AppChangeListener implements AppInfoCallback {
    final AppInfoListFragment owner;

    AppChangeListener(AppInfoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAppChanged(AppInfo info) {
        if (owner.appInfoList != null && owner.appInfoList.contains(info)) {
            owner.refresh();
        }
    }

    @Override
    public void onAppAdded(AppInfo info) {
        owner.refresh();
    }
}
