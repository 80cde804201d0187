package com.xiaomi.market.ui;

import com.xiaomi.market.data.LocalAppsListener;
import com.xiaomi.market.model.LocalAppInfo;

/**
 * Every change leads to one full reload of the adapter on the UI thread. onLoadStarted does
 * nothing.
 */
class LocalAppsDataListener implements LocalAppsListener {
    final LocalAppsFragment fragment;

    LocalAppsDataListener(LocalAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onContentChanged() {
        onChange();
    }

    @Override
    public void onItemAdded(LocalAppInfo localAppInfo) {
        onChange();
    }

    @Override
    public void onLoadFinished() {
        onChange();
    }

    @Override
    public void onItemRemoved(LocalAppInfo localAppInfo) {
        onChange();
    }

    private void onChange() {
        // activity is null once the fragment is detached. Changes are dropped then.
        if (this.fragment.activity != null) {
            this.fragment.activity.runOnUiThread(new ContentChangeRunnable(this));
        }
    }
}
