package com.xiaomi.market.ui;

import com.xiaomi.market.account.login.AccountListener;

class MainTabRefreshListener implements AccountListener {
    final MarketMainTabActivity activity;

    MainTabRefreshListener(MarketMainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void onStateChanged(String account, String state, String error) {
        // The refresh always runs on the UI thread, whichever thread reports the login change.
        activity.runOnUiThread(new RefreshRunnable(this));
    }
}
