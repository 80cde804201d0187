/*
 * Callback that, on completion, tells its LocalAppManager that the content for its
 * LocalPackageInfo changed.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.LocalPackageInfo;

class RefreshCallback implements ActionCallback {
	final LocalAppManager owner;
	final LocalPackageInfo task;

	RefreshCallback(LocalAppManager owner, LocalPackageInfo task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onComplete() {
		this.owner.notifyContentChanged(this.task);
	}
}
