/*
 * Counts the given latch down once for each received broadcast, so a thread waiting on the latch
 * wakes after the expected number of broadcasts has arrived.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

class CountDownReceiver extends BroadcastReceiver {
	final CountDownLatch latch;
	final MiCloudSettingsFragment fragment;
	
	CountDownReceiver(MiCloudSettingsFragment owner, CountDownLatch lock) {
		fragment = owner;
		latch = lock;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		latch.countDown();
	}
}
