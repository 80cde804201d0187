/*
 * Accepts every packet it is asked about, so any listener registered with it receives all traffic.
 */
package com.xiaomi.push.service;

import com.xiaomi.smack.filter.PacketFilter;
import com.xiaomi.smack.packet.Packet;

class CallLogListener implements PacketFilter {
	final XMPushService service;
	CallLogListener(XMPushService service) {
		this.service = service;
	}
	
	@Override
	public boolean accept(Packet packet) {
		return true;
	}
}
