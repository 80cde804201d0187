/*
 * Runnable that logs that user data cannot be read and then asks the activity's account manager to
 * remove its current account, with no callback.
 */
package com.xiaomi.xmsf.account.ui;

import android.util.Log;

class AccountRemovalTask implements Runnable {
    final MiCloudSettingsActivity activity;

    AccountRemovalTask(MiCloudSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("MiCloudSettingsActivity", "Fatal ERROR, cannot read user data");
        this.activity.mAccountManager.removeAccount(this.activity.mAccount, null, null);
    }
}
