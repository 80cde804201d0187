/*
 * Refreshes the favorites fragment when an app changes or is added.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class AppStateListener2 implements AppInfoCallback {
    final FavoriteListFragment fragment;

    AppStateListener2(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppChanged(AppInfo info) {
        // A changed app refreshes only if the fragment has a list that contains it; an added app
        // always refreshes.
        if (fragment.appList != null && fragment.appList.contains(info)) {
            fragment.refresh();
        }
    }

    @Override // com.xiaomi.market.model.AppInfoCallback
    public void onAppAdded(AppInfo info) {
        fragment.refresh();
    }
}
