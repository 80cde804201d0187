/*
 * Turns LocalAppsCallback events for a LocalAppsFragment into a UI-thread refresh. The
 * content-changed, item-added, item-removed and load-end callbacks all go through onChange, which
 * posts a ContentChangeRunnable; load start does nothing.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;

class LocalAppsDataListener implements LocalAppsCallback {
    final LocalAppsFragment fragment;

    LocalAppsDataListener(LocalAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onContentChanged() {
        onChange();
    }

    @Override
    public void onItemAdded(LocalPackageInfo localAppInfo) {
        onChange();
    }

    @Override
    public void onLoadEnd() {
        onChange();
    }

    @Override
    public void onItemRemoved(LocalPackageInfo localAppInfo) {
        onChange();
    }

    /**
     * If fragment.activity is null there is no activity to post to, so the change is dropped.
     */
    private void onChange() {
        if (this.fragment.activity != null) {
            this.fragment.activity.runOnUiThread(new ContentChangeRunnable(this));
        }
    }
}
