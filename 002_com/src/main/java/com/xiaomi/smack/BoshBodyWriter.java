/*
 * Forwards each BOSH request body that the client sends, as XML text, to the owning connection's
 * writer. Exceptions from that write are caught and dropped, so a failed write does not reach the
 * BOSH client's callback.
 */
package com.xiaomi.smack;

import com.kenai.jbosh.BOSHClientRequestListener;
import com.kenai.jbosh.BOSHMessageEvent;

class BoshBodyWriter implements BOSHClientRequestListener {
    final XmppBoshConnection connection;

    BoshBodyWriter(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    public void requestSent(BOSHMessageEvent event) {
        if (event.getBody() != null) {
            try {
                this.connection.writer.write(event.getBody().toXML());
            } catch (Exception e) {
            }
        }
    }
}
