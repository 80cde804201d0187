package com.xiaomi.smack;

import com.xiaomi.common.utils.log.DebugLog;
import com.xiaomi.push.service.XMPushService;

/**
 * The push service's listener on its connection: a connection error or a fatal error shuts the
 * connection down through a job on the service's worker, never on the connection's own threads.
 */
public class ConnectionController implements ConnectionListener {
    final XMPushService service;

    public ConnectionController(XMPushService service) {
        this.service = service;
    }

    public void onConnected() {
        DebugLog.warn("push connection established");
    }

    public void onDisconnected() {
        DebugLog.warn("push connection closed");
    }

    public void onError(int error, Exception exception) {
        service.postJob(new ShutdownTask(this, 2, error, exception));
    }

    public void onFatalError(Exception exception) {
        service.postJob(new ShutdownTask(this, 2, 9, exception));
    }
}
