package com.miui.yellowpage;

import com.miui.yellowpage.base.location.ApiUrls;
import com.miui.yellowpage.base.location.YellowPageCache;

class AccountInitTask implements Runnable {

    final LoginCallback callback;

    AccountInitTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Refreshes API URLs, then clears account-scoped cached data, regardless of login state.
        ApiUrls.refreshApiUrls(YellowPageApp.mApplication.getApplicationContext());
        YellowPageCache.clearAccountCache(YellowPageApp.mApplication.getApplicationContext());
    }
}
