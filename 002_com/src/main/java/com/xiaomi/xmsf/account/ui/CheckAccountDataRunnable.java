package com.xiaomi.xmsf.account.ui;

/** Counts the account's unsynced data off the UI thread (RemoveAccountAlertActivity.checkAccountData). */
class CheckAccountDataRunnable implements Runnable {
    final RemoveAccountAlertActivity this$0;

    CheckAccountDataRunnable(RemoveAccountAlertActivity activity) {
        this.this$0 = activity;
    }

    public void run() {
        this$0.checkAccountData();
    }
}
