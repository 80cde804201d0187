/*
 * Runnable that, when an account is signed in, writes the account name and an auth token into
 * WebView cookies for the shop domain, then signals the fragment's handler.
 */
package com.miui.yellowpage.ui;

import android.accounts.Account;
import android.text.TextUtils;

import com.miui.yellowpage.base.net.WebHelper;

import java.net.URLEncoder;

class AccountTokenSaver implements Runnable {
    AccountTokenSaver(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    final WebPayFragment fragment;

    @Override
    public void run() {
        String token;
        Account account = miui.provider.yellowpage.utils.AccountHelper.getAccount(this.fragment.getActivity());
        if (account != null) {
            WebHelper.setCookie(this.fragment.getActivity(), "userId", account.name, "app.shop.example");
            miui.net.CredentialPair authToken = miui.provider.yellowpage.utils.AccountHelper.getAuthToken2(this.fragment.getActivity(), "eshopmobile");
            if (authToken == null) {
                token = null;
            } else {
                token = authToken.channel;
            }
            // The token cookie is set only when a non-empty value was obtained, and it is
            // URL-encoded first; without an account neither cookie is set.
            if (!TextUtils.isEmpty(token)) {
                WebHelper.setCookie(this.fragment.getActivity(), "serviceToken", URLEncoder.encode(token), "app.shop.example");
            }
        }
        // Sent in every case, with or without an account, so the fragment waiting on message 0
        // always gets the signal.
        this.fragment.mHandler.sendEmptyMessage(0);
    }
}
