/*
 * Job that ends the connection when the service is destroyed.
 */
package com.xiaomi.push.service;

import com.xiaomi.smack.packet.Presence;

class DestroyDisconnectJob extends Job {
	final XMPushService service;
	DestroyDisconnectJob(XMPushService service, int type) {
		super(type);
		this.service = service;
	}

	@Override
	public String getDescription() {
		return "disconnect for service destroy.";
	}

	@Override
	public void execute() {
		// Does nothing when the connection is already null.
		if(service.connection != null) {
			// An unavailable presence is sent before the connection reference is dropped.
			service.connection.send(
					new Presence(Presence.Type.unavailable), 
					15, 
					null);
			service.connection = null;
		}
	}
}
