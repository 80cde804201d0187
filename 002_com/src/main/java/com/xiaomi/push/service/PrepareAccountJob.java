/*
 * Queued job that asks the service to prepare the push account.
 */
package com.xiaomi.push.service;

class PrepareAccountJob extends Job {
	final XMPushService service;
	PrepareAccountJob(XMPushService service, int type) {
		super(type);
		this.service = service;
	}

	@Override
	public String getDescription() {
		return "prepare the mi push account.";
	}

	@Override
	public void execute() {
		service.prepareAccount();
	}
}
