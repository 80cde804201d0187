package com.xiaomi.smack;

import java.util.concurrent.ThreadFactory;

/**
 * Names each listener thread after the connection's counter, which is read when the thread is
 * created.
 */
class ListenerThreadFactory implements ThreadFactory {
    final XmppBoshConnection connection;

    ListenerThreadFactory(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Smack Listener Processor (" + this.connection.connectionCounter + ")");
    }
}
