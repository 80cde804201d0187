/*
 * Local-apps callback for UpdateAppsFragment. Content changes, added or removed items, and the end
 * of a load all go through onChanged. onChanged posts a TabContentRefresher to the UI thread. The
 * start of a load is ignored.
 */
package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;

class ChangeRefreshListener implements LocalAppsCallback {
    final UpdateAppsFragment fragment;

    ChangeRefreshListener(UpdateAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onContentChanged() {
        onChanged();
    }

    @Override
    public void onItemAdded(LocalPackageInfo item) {
        onChanged();
    }

    @Override
    public void onLoadEnd() {
        onChanged();
    }

    @Override
    public void onItemRemoved(LocalPackageInfo item) {
        onChanged();
    }

    private void onChanged() {
        Activity activity = fragment.getActivity();
        // A fragment that is not attached has no activity to post to, so the change is dropped.
        if (activity != null) {
            activity.runOnUiThread(new TabContentRefresher(this));
        }
    }
}
