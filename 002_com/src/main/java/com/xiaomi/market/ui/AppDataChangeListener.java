/*
 * Watches local app data for an UpdateManagementFragment. On a content change, an added or removed
 * item or the end of a load, it posts a TabRefreshRunnable to the UI thread; the start of a load
 * is ignored.
 */
package com.xiaomi.market.ui;

import android.app.Activity;

import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.model.LocalPackageInfo;

class AppDataChangeListener implements LocalAppsCallback {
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
    public void onItemAdded(LocalPackageInfo item) {
        this.onChanged();
    }

    @Override
    public void onItemRemoved(LocalPackageInfo item) {
        this.onChanged();
    }

    @Override
    public void onLoadEnd() {
        this.onChanged();
    }

    @Override
    public void onLoadStart() {
    }

    private void onChanged() {
        Activity activity = this.fragment.getActivity();
        // getActivity returns null when the fragment is not attached, and then no refresh is
        // posted.
        if(activity != null) {
            // Posting through runOnUiThread keeps the view updates on the UI thread, whichever
            // thread the callback runs on.
            activity.runOnUiThread(new TabRefreshRunnable(this));
        }
    }
}
