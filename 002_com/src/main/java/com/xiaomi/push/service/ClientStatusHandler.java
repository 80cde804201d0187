/*
 * Reacts to a push client's status change by starting push work once the client becomes binded and
 * stopping it once the client becomes unbind.
 */
package com.xiaomi.push.service;

import com.xiaomi.push.service.PushClientsManager.ClientStatus;

class ClientStatusHandler implements ClientStatusListener {
	final XMPushService service;
	
	ClientStatusHandler(XMPushService service) {
		this.service = service;
	}
	
	@Override
	public void onStatusChanged(
			ClientStatus oldStatus, 
			ClientStatus newStatus, 
			int reason) {
		// The binding state needs no action here; only the two end states start or stop work.
		if(newStatus == ClientStatus.binded) {
			// init runs before sync, so setup is in place before syncing.
			PushInit.init(service);
			PushInit.sync(service);
		} else if(newStatus == ClientStatus.unbind) {
			PushInit.stop(
					service, 
					70000001, 
					" the push is not connected.");
		}
	}
}
