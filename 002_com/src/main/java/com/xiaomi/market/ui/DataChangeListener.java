/*
 * Local-app callback that reloads the fragment's list whenever loading ends, content changes, or a
 * package is added or removed. Each event replaces the adapter's data with the data manager's full
 * list of non-system apps, not just the single item. Load start is ignored.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;

/**
 * Listener to reload the List, if the data is changed.
 */
class DataChangeListener implements LocalAppsCallback {
    final CommonListFragment fragment;

    DataChangeListener(CommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        onChange();
    }

    @Override
    public void onContentChanged() {
        onChange();
    }

    @Override
    public void onItemAdded(LocalPackageInfo item) {
        onChange();
    }

    @Override
    public void onItemRemoved(LocalPackageInfo item) {
        onChange();
    }

    /**
     * Skips the update when the fragment's activity is null. The adapter, data manager and app
     * list are read later on the UI thread, not when the callback fires.
     */
    private void onChange() {
        if (this.fragment.activity != null) {
            this.fragment.activity.runOnUiThread(() -> fragment.adapter.updateData(fragment.dataManager.getNonSystemApps()));
        }
    }
}
