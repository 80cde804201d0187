package com.xiaomi.smack;

import com.xiaomi.kenai.jbosh.BOSHMessageEvent;
import com.xiaomi.kenai.jbosh.ad;

class BoshOutputWriter implements ad {
    final XmppBoshConnection connection;

    BoshOutputWriter(XmppBoshConnection xMPPBOSHConnection) {
        this.connection = xMPPBOSHConnection;
    }

    /**
     * Copies each incoming body into the reader pipe; events without a body are skipped.
     */
    public boolean b(BOSHMessageEvent event) {
        if (event.getBody() != null) {
            try {
                this.connection.readerPipe.write(event.getBody().nP());
                // Flushing passes the text to the reading side immediately.
                this.connection.readerPipe.flush();
            } catch (Exception e) {
            }
        }
        // Always returns false.
        return false;
    }
}
