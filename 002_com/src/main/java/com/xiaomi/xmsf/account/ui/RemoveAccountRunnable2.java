/*
 * When run, calls checkAccountData on the stored RemoveAccountAlertActivity and does nothing else.
 */
package com.xiaomi.xmsf.account.ui;

class RemoveAccountRunnable2 implements Runnable {
    final RemoveAccountAlertActivity activity;

    RemoveAccountRunnable2(RemoveAccountAlertActivity removeAccountAlertActivity) {
        this.activity = removeAccountAlertActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.checkAccountData();
    }
}
