/*
 * Captures an account, an authority and an on/off flag so that a later run applies that sync
 * setting through the settings fragment's setAuthoritySync.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;

class AccountSyncRunnable implements Runnable {
	final String authority;
	final Account account;
	final boolean enabled;
	final MiCloudSettingsFragment fragment;
	
	AccountSyncRunnable(MiCloudSettingsFragment owner, Account account, String authority, boolean enable) {
		fragment = owner;
		this.account = account;
		this.enabled = enable;
		this.authority = authority;
	}
	
	@Override
	public void run() {
		fragment.setAuthoritySync(account, authority, enabled);
	}
}
