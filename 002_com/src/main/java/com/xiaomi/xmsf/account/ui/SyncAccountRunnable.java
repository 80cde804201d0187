/*
 * Calls the fragment's setAuthoritySync for one account and tag, with the on or off value fixed
 * when the runnable is created, so the change can be run later.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;

class SyncAccountRunnable implements Runnable {
    final MiCloudSettingsFragment fragment;
    final Account account;
    final String accountTag;
    final boolean syncEnabled;

    SyncAccountRunnable(MiCloudSettingsFragment info, Account account, String tag, boolean isSyncOn) {
        this.fragment = info;
        this.account = account;
        this.accountTag = tag;
        this.syncEnabled = isSyncOn;
    }

    @Override
    public void run() {
        this.fragment.setAuthoritySync(this.account, this.accountTag, this.syncEnabled);
    }
}
