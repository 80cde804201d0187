/*
 * Queued job that sends a byte payload for an account through the service.
 */
package com.xiaomi.push.service;

import com.xiaomi.common.utils.log.DebugLog;
import com.xiaomi.smack.XMPPException;

class SendMessageJob extends Job {
	final XMPushService service;
	final byte[] data;
	final String account;
	SendMessageJob(
			XMPushService service, 
			int type, 
			String account, 
			byte[] data) {
		super(type);
		this.service = service;
		this.account = account;
		this.data = data;
	}
	@Override
	public String getDescription() {
		return "send mi push message";
	}
	@Override
	public void execute() {
		try {
			service.sendMessage(account, data);
		} catch(XMPPException e) {
			DebugLog.d(e);
			service.disconnect(10, e);
		}
	}
}
