/*
 * When run, removes the fragment's account through AccountManager with no callback or handler, so
 * the outcome of the removal is not observed here.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;

class RemoveAccountRunnable implements Runnable {
    final UnactivatedAccountFragment fragment;
    final AccountManager accountManager;

    RemoveAccountRunnable(UnactivatedAccountFragment info, AccountManager account) {
        this.fragment = info;
        this.accountManager = account;
    }

    @Override
    public void run() {
        accountManager.removeAccount(this.fragment.mAccount, null, null);
    }
}
