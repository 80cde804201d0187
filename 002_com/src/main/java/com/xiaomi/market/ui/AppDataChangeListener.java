package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.LocalAppsListener;
import com.xiaomi.market.model.LocalAppInfo;

class AppDataChangeListener implements LocalAppsListener {
    final UpdateManagementFragment fragment;

    AppDataChangeListener(UpdateManagementFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onContentChanged() {
        this.onChanged();
    }

    @Override
    public void onItemAdded(LocalAppInfo item) {
        this.onChanged();
    }

    @Override
    public void onItemRemoved(LocalAppInfo item) {
        this.onChanged();
    }

    @Override
    public void onLoadFinished() {
        this.onChanged();
    }

    /**
     * A load start triggers no refresh; the list updates when loading finishes.
     */
    @Override
    public void onLoadStarted() {
    }

    /**
     * The refresh always runs on the UI thread; once the fragment has no activity, the change is
     * dropped.
     */
    private void onChanged() {
        Activity activity = this.fragment.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new TabRefreshRunnable(this));
        }
    }
}
