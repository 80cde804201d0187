/*
 * Passes each incoming packet to the service's job queue as a PacketReceiveJob, rather than
 * handling it on the calling thread.
 */
package com.xiaomi.push.service;

import com.xiaomi.smack.PacketListener;
import com.xiaomi.smack.packet.Packet;

class DetailListener implements PacketListener {
	final XMPushService service;

	DetailListener(XMPushService service) {
		this.service = service;
	}

	@Override
	public void processPacket(Packet packet) {
		service.postJob(new PacketReceiveJob(service, packet));
	}
}
