/*
 * Runnable that, when run, refreshes the API URLs and then clears the account cache, both using
 * the application context from YellowPageApp.app.
 */
package com.miui.yellowpage;

import com.miui.yellowpage.base.location.ApiUrls;
import com.miui.yellowpage.base.net.CacheHelper;

class AccountInitTask implements Runnable {

    final AccountListener callback;

    AccountInitTask(AccountListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiUrls.refreshApiUrls(YellowPageApp.app.getApplicationContext());
        CacheHelper.clearAccountCache(YellowPageApp.app.getApplicationContext());
    }
}
