/*
 * Queued job of type 3 that disconnects with reason 11, then reconnects only when the service says
 * it should.
 */
package com.xiaomi.push.service;

class ResetConnectionJob extends Job  {
	final XMPushService service;
	ResetConnectionJob(XMPushService service) {
		super(3);
		this.service = service;
	}
	@Override
	public String getDescription() {
		return "reset the connection.";
	}
	@Override
	public void execute() {
		service.disconnect(11, null);
		if(service.shouldReconnect()) {
			service.connect();
		}
	}
}
