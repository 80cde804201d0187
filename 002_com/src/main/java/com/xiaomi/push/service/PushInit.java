package com.xiaomi.push.service;

import android.content.Intent;

/**
 * Tells the push clients about their channel: opened when the connection binds them, closed
 * (with the error code and reason) when it goes away. sync sends the presence that makes the
 * server deliver what is waiting.
 */
class PushInit {
    private PushInit() {
    }

    static void init(XMPushService service) {
        for (ClientInfo client : PushClientsManager.getInstance().getAllClients()) {
            Intent intent = new Intent("com.xiaomi.push.channel_opened");
            intent.setPackage(client.packageName);
            intent.putExtra(t.aBk, client.category);
            intent.putExtra("ext_succeeded", true);
            service.sendBroadcast(intent);
        }
    }

    static void sync(XMPushService service) {
        if (service.connection != null) {
            service.connection.send(new com.xiaomi.smack.packet.Presence(
                    com.xiaomi.smack.packet.Presence.Type.available), 15, null);
        }
    }

    static void stop(XMPushService service, int errorCode, String reason) {
        for (ClientInfo client : PushClientsManager.getInstance().getAllClients()) {
            Intent intent = new Intent("com.xiaomi.push.channel_closed");
            intent.setPackage(client.packageName);
            intent.putExtra(t.aBk, client.category);
            intent.putExtra("ext_reason", errorCode);
            intent.putExtra("ext_reason_msg", reason);
            service.sendBroadcast(intent);
        }
    }
}
