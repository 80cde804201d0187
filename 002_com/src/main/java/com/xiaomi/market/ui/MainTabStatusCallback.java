/*
 * On any account state change, ignores the account, state and error and posts a
 * DelayedTaskRunnable to the main tab activity's UI thread.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.account.login.AccountListener;

class MainTabStatusCallback implements AccountListener {
    final MarketMainTabActivity activity;

    MainTabStatusCallback(MarketMainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onStateChanged(String account, String state, String error) {
        activity.runOnUiThread(new DelayedTaskRunnable(this));
    }
}
