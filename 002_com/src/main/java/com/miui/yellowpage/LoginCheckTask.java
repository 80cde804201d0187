/*
 * Runnable that refreshes the API URLs and then asks YellowPageApp to refresh the token if needed,
 * but only when XiaomiAccount reports a logged-in account.
 */
package com.miui.yellowpage;

import android.content.Context;

import com.miui.yellowpage.base.location.ApiUrls;

import normerio.miui.provider.yellowpage.utils.XiaomiAccount;

class LoginCheckTask implements Runnable {

    final AccountListener callback;

    LoginCheckTask(AccountListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context appContext = YellowPageApp.app.getApplicationContext();
        ApiUrls.refreshApiUrls(appContext);
        // With no logged-in account, the task ends after the URL refresh.
        if (XiaomiAccount.hasLogin(appContext)) {
            YellowPageApp.refreshTokenIfNeeded();
        }
    }
}
