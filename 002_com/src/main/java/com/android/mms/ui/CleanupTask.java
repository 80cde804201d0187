/*
 * Background task that takes the address held by the owning item's context, calls U.cd with it,
 * removes it from the blacklist and then reloads that context.
 */
package com.android.mms.ui;

import android.os.AsyncTask;

import com.miui.antispam.firewall.BlacklistHelper;

class CleanupTask extends AsyncTask<Void, Void, Void> {
	final PendingItem owner;
	
	CleanupTask(PendingItem pendingItem) {
		this.owner = pendingItem;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		miui.provider.U.cd(owner.owner.context, owner.owner.context.address);
		BlacklistHelper.removeFromBlacklist(owner.owner.context, owner.owner.context.address);
		owner.owner.context.reload();
		return null;
	}

}
