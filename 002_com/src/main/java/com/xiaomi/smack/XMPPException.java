package com.xiaomi.smack;

/** A failure of the push connection: connecting, sending or the session itself. */
public class XMPPException extends Exception {
    public XMPPException(String message) {
        super(message);
    }

    public XMPPException(Throwable cause) {
        super(cause);
    }
}
