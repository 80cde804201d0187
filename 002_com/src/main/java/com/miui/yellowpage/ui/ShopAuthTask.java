/*
 * Sets login cookies for the shop domain: the account name as userId and, when an eshopmobile auth
 * token is available, the URL-encoded token as serviceToken. Afterwards it sends message 0 to the
 * fragment's handler.
 */
package com.miui.yellowpage.ui;

import android.accounts.Account;
import android.text.TextUtils;

import com.miui.yellowpage.base.net.WebHelper;

import java.net.URLEncoder;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.provider.yellowpage.utils.XiaomiAccount;

class ShopAuthTask implements Runnable {
    final WebPayFragment this$0;

    ShopAuthTask(WebPayFragment webPayFragment) {
        this.this$0 = webPayFragment;
    }

    @Override
    public void run() {
        ExtendedAuthToken eshopToken;
        Account account = XiaomiAccount.getAccount(this.this$0.getActivity());
        if (account != null) {
            WebHelper.setCookie(this.this$0.getActivity(), "userId", account.name, "app.shopapi.example");
            eshopToken = XiaomiAccount.getAuthToken(this.this$0.getActivity(), "eshopmobile");
            String token = eshopToken == null ? null : eshopToken.authToken;
            if (!TextUtils.isEmpty(token)) {
                WebHelper.setCookie(this.this$0.getActivity(), "serviceToken", URLEncoder.encode(token), "app.shopapi.example");
            }
        }
        // The message goes out even with no account or no token, so the handler runs whether or
        // not cookies were set.
        this.this$0.mHandler.sendEmptyMessage(0);
    }
}
