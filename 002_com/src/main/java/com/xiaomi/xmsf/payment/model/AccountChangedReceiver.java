/*
 * Keeps the shared account name in step with the device: on a login-accounts-changed broadcast it
 * reads the accounts of type "com.xiaomi" and writes the first account's name, or an empty string
 * when there is none, into both PaymentSession.currentAccountName and
 * AccountSession.lastAccountName.
 */
package com.xiaomi.xmsf.payment.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the login-accounts-changed broadcast updates the shared names; any other action
        // leaves them untouched.
        if (TextUtils.equals(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION,
                intent.getAction())) {
            final Account[] as = AccountManager.get(context)
                    .getAccountsByType("com.xiaomi");
            // With no account left, both names become empty, so any AccountSession holding a
            // non-empty userId fails its next checkSession or refreshSession with
            // ACCOUNT_CHANGED_ERROR.
            if (as.length == 0) {
                PaymentSession.currentAccountName = AccountSession.lastAccountName = "";
            } else {
                PaymentSession.currentAccountName = AccountSession.lastAccountName = as[0].name;
            }
        }
    }
}
