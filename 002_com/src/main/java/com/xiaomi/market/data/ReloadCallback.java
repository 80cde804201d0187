package com.xiaomi.market.data;

import com.xiaomi.market.model.LocalAppInfo;

class ReloadCallback implements ActionCallback {
	final LocalAppManager owner;
	final LocalAppInfo task;

	ReloadCallback(LocalAppManager owner, LocalAppInfo task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onComplete() {
		LocalAppManager.access$4600(this.owner, this.task);
	}
}
