package com.xiaomi.smack;

import com.xiaomi.kenai.jbosh.BOSHMessageEvent;
import com.xiaomi.kenai.jbosh.a_2;

class BoshBodyWriter implements a_2 {
    final XmppBoshConnection connection;

    BoshBodyWriter(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    /**
     * Writes each event's body text to the connection writer; events without a body write nothing.
     */
    public void a(BOSHMessageEvent event) {
        if (event.getBody() != null) {
            try {
                this.connection.writer.write(event.getBody().nP());
            } catch (Exception e) {
            }
        }
    }
}
