package com.xiaomi.market.ui;

import com.xiaomi.market.account.login.LoginStateListener;

class MainTabRefreshListener implements LoginStateListener {
    final MarketMainTabActivity activity;

    MainTabRefreshListener(MarketMainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void onLoginStateChanged() {
        // The refresh always runs on the UI thread, whichever thread reports the login change.
        activity.runOnUiThread(new RefreshRunnable(this));
    }
}
