package com.xiaomi.smack;

import com.kenai.jbosh.BOSHClientConnEvent;
import com.kenai.jbosh.BOSHClientConnListener;

/**
 * Reacts to BOSH connection events for its connection. On a disconnect it sets status 2 and
 * reports the cause as an error. On every event it wakes all threads waiting on connectLock, so a
 * thread waiting for a connect resumes on success or failure.
 */
class ConnectionStateListener implements BOSHClientConnListener {
    final XmppBoshConnection connection;

    ConnectionStateListener(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    public void connectionEvent(BOSHClientConnEvent event) {
        if (!event.isConnected()) {
            this.connection.setConnectionStatus(2, 0, null);
            this.connection.notifyConnectionError((Exception) event.getCause());
        }
        synchronized (this.connection.connectLock) {
            this.connection.connectLock.notifyAll();
        }
    }
}
