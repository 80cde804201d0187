/*
 * Compares the cached master and per-account sync switches with their current values, and resets
 * the alert alarm when one of them changes.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.util.Log;

class MasterSwitchChecker implements Runnable {
    private static final String TAG = "AlertSyncService";

    final AlertSyncService service;

    MasterSwitchChecker(AlertSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(service);
        boolean isMasterSyncEnabled = service.isMasterSyncEnabled();
        boolean isSubSyncEnabled;
        // A master change is handled alone; the sub switch is rechecked only on a later run in
        // which the master value is unchanged.
        if (service.masterSwitchOn != isMasterSyncEnabled) {
            service.masterSwitchOn = isMasterSyncEnabled;
            Log.d(TAG, "sync state observer mMasterSwitch = " + service.masterSwitchOn);
            // The alarm is reset on any master change, on or off, as long as an account exists.
            if (account != null) {
                service.resetAlarm();
            } else {
                Log.d(TAG, "sync state observer no xiaomi account");
            }
        } else if (account == null) {
            Log.d(TAG, "sync state observer no xiaomi account");
        } else {
            isSubSyncEnabled = service.isSubSyncEnabled(account);
            if (service.subSwitchOn != isSubSyncEnabled) {
                service.subSwitchOn = isSubSyncEnabled;
                Log.d(TAG, "sync state observer mSubSwitch = " + service.subSwitchOn);
                // A change of the sub switch resets the alarm only while the master switch is on.
                if (service.masterSwitchOn) {
                    service.resetAlarm();
                }
            }
        }
    }
}
