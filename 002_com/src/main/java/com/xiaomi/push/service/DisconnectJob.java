/*
 * Queued job of type 2 that calls the service's disconnect with the stored reason code and
 * optional exception.
 */
package com.xiaomi.push.service;

public class DisconnectJob extends Job {
	final XMPushService service;
	public int reason;
	public Exception exception;
	DisconnectJob(XMPushService service, int reason, Exception e) {
		super(2);
		this.service = service;
		this.reason = reason;
		this.exception = e;
	}
	@Override
	public String getDescription() {
		return "disconnect the connection.";
	}
	@Override
	public void execute() {
		service.disconnect(reason, exception);
	}
}
