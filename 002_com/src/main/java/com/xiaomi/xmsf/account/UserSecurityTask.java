/*
 * Fetches the service token for one account off the main thread through
 * ActivateService.getUserServiceToken and reports it as an EVENT_GET_USER_SECURITY result.
 * doInBackground returns 0 and keeps the token and security in volatile fields, or returns 4 when
 * no credential comes back. onPostExecute then sends both values in a Bundle.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;

import normerio.miui.net.ExtendedAuthToken;

class UserSecurityTask extends AsyncTask<Account, Void, Integer> {
    final ActivateService service;
    private volatile String userSecurity;
    private volatile String userToken;

    UserSecurityTask(ActivateService activateService) {
        this.service = activateService;
    }

    @Override
    protected Integer doInBackground(Account... params) {
        // Only the first account passed to execute is used, so execute needs at least one.
        Account account = params[0];
        Integer valueOf;
        ExtendedAuthToken credential = this.service.getUserServiceToken(account, false);
        if (credential != null) {
            this.userToken = credential.authToken;
            this.userSecurity = credential.security;
            valueOf = Integer.valueOf(0);
        } else {
            valueOf = Integer.valueOf(4);
        }
        return valueOf;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Bundle info = new Bundle();
        // On failure both fields are still null and go into the Bundle as null.
        info.putString("user_security", this.userSecurity);
        info.putString("user_token", this.userToken);
        // pass_token carries the same value as user_token.
        info.putString("pass_token", this.userToken);
        this.service.notifyResultBundle(ActivateService.EVENT.EVENT_GET_USER_SECURITY, result.intValue(), info);
    }
}
