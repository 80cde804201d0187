package com.xiaomi.push.service;

import android.content.Intent;

import com.xiaomi.smack.packet.Packet;

/**
 * Hands a received packet to the push clients: a broadcast by its kind (message, iq, presence)
 * carrying the packet as a Bundle ("ext_packet") and the channel (t.aBk), to each client of the
 * packet's channel (every client when the packet names none).
 */
class PacketReceiveJob extends Job {
    final XMPushService service;
    final Packet packet;

    PacketReceiveJob(XMPushService service, Packet packet) {
        super(4);
        this.service = service;
        this.packet = packet;
    }

    @Override
    public String getDescription() {
        return "receive a packet: " + packet.getElement();
    }

    @Override
    public void execute() {
        String name = packet.getElement();
        String action = "message".equals(name) ? "com.xiaomi.push.new_msg"
                : "iq".equals(name) ? "com.xiaomi.push.new_iq"
                : "presence".equals(name) ? "com.xiaomi.push.new_pres" : null;
        if (action == null) {
            return;
        }
        String chid = packet.getAttribute("chid");
        for (ClientInfo client : PushClientsManager.getInstance().getAllClients()) {
            if (chid != null && !chid.equals(client.category)) {
                continue;
            }
            Intent intent = new Intent(action);
            intent.setPackage(client.packageName);
            intent.putExtra(t.aBk, client.category);
            intent.putExtra("ext_packet", packet.toBundle());
            service.sendBroadcast(intent);
        }
    }
}
