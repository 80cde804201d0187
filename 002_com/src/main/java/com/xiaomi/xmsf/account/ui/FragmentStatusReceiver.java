/*
 * Ignores the intent's contents and makes the settings fragment update its cloud messaging state
 * on every broadcast it receives.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentStatusReceiver extends BroadcastReceiver {
	final MiCloudSettingsFragment fragment;
	
	FragmentStatusReceiver(MiCloudSettingsFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateCloudMessagingState();
	}
}
