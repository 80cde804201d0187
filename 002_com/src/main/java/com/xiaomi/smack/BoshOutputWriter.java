/*
 * Copies the XML of each BOSH response body into the connection's readerPipe and flushes it, so
 * the reading side gets each response without waiting for more data. Exceptions are caught and
 * dropped.
 */
package com.xiaomi.smack;

import com.kenai.jbosh.BOSHClientResponseListener;
import com.kenai.jbosh.BOSHMessageEvent;

class BoshOutputWriter implements BOSHClientResponseListener {
    final XmppBoshConnection connection;

    BoshOutputWriter(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    public void responseReceived(BOSHMessageEvent event) {
        if (event.getBody() != null) {
            try {
                this.connection.readerPipe.write(event.getBody().toXML());
                this.connection.readerPipe.flush();
            } catch (Exception e) {
            }
        }
    }
}
