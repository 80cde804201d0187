/*
 * Runs whenever the client registry changes. It refreshes the service state and, once no package
 * has a client left, queues a disconnect with reason 12.
 */
package com.xiaomi.push.service;

class ServiceClientsListener implements ClientsChangeListener {
	final XMPushService service;
	ServiceClientsListener(XMPushService service) {
		this.service = service;
	}
	@Override
	public void onChange() {
		service.refreshState();
		if(PushClientsManager.getInstance().getPackageCount() <= 0) {
			service.postJob(new DisconnectJob(
					service, 
					12, 
					null));
		}
	}
}
