/*
 * Callback that receives a client's previous status, its new status and an integer reason code.
 */
package com.xiaomi.push.service;

import com.xiaomi.push.service.PushClientsManager.ClientStatus;

public interface ClientStatusListener {
	void onStatusChanged(
			ClientStatus oldStatus, 
			ClientStatus newStatus, 
			int reason);
}
