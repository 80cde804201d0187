/*
 * Removes the activity's current account through its account manager. With no callback or handler
 * passed, nothing here observes the outcome.
 */
package com.xiaomi.xmsf.account.ui;

class RemoveAccountRunnable3 implements Runnable {
    final MiCloudSettingsActivity activity;

    RemoveAccountRunnable3(MiCloudSettingsActivity miCloudSettingsActivity) {
        this.activity = miCloudSettingsActivity;
    }

    @Override
    public void run() {
        activity.mAccountManager.removeAccount(activity.mAccount, null, null);
    }
}
