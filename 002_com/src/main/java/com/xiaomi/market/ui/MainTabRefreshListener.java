/*
 * Account state listener that, on any state change, posts a DelayedTaskRunnable built around
 * itself to the main tab activity's UI thread, so the follow-up work always runs there.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.account.login.AccountListener;

/** MainTabStatusCallback under another version's name. */
class MainTabRefreshListener extends MainTabStatusCallback {
    final MarketMainTabActivity activity;

    MainTabRefreshListener(MarketMainTabActivity owner) {
        super(owner);
        activity = owner;
    }

    @Override
    public void onStateChanged(String account, String state, String error) {
        activity.runOnUiThread(new DelayedTaskRunnable(this));
    }
}
