/*
 * Deletes the selected blacklist row by appending selectedId to the blacklist URI, then clears
 * stored state for selectedNumber. Both values are read from the fragment when run executes, not
 * when this object is built.
 */
package com.miui.antispam.firewall;

import android.net.Uri;

import miui.provider.FirewallBlacklist;

class DeleteBlacklistRunnable implements Runnable {
	final RemoveBlacklistConfirmListener owner;

	DeleteBlacklistRunnable(RemoveBlacklistConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menuClickListener.fragment.mActivity.getContentResolver().delete(
				Uri.withAppendedPath(FirewallBlacklist.CONTENT_URI,
						String.valueOf(owner.menuClickListener.fragment.selectedId)), null, null);
		BlacklistHelper.clearNumberState(owner.menuClickListener.fragment.mActivity,
				owner.menuClickListener.fragment.selectedNumber);
	}
}
