/*
 * Runnable that asks the given AccountManager to remove one account when run; the task service it
 * holds is never read in this class.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;

class AccountRemoveTask implements Runnable {
    final AccountManager accountManager;
    final Account account;
    final MiCloudTaskService taskService;

    AccountRemoveTask(MiCloudTaskService taskService, AccountManager accountManager, Account account) {
        this.taskService = taskService;
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    public void run() {
        // Both the callback and the handler are null and the returned future is dropped, so the
        // outcome of the removal is not observed here.
        this.accountManager.removeAccount(this.account, null, null);
    }
}
