/*
 * Broadcast receiver that counts the shared latch down by one on each broadcast it gets. A thread
 * waiting on that latch is released once the count reaches zero, and any further broadcasts change
 * nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

class LatchReleaseReceiver extends BroadcastReceiver {
    final MiCloudSettingsFragment settingsFragment;
    final CountDownLatch latch;

    LatchReleaseReceiver(MiCloudSettingsFragment miCloudSettingsFragment, CountDownLatch countDownLatch) {
        this.settingsFragment = miCloudSettingsFragment;
        this.latch = countDownLatch;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.latch.countDown();
    }
}
