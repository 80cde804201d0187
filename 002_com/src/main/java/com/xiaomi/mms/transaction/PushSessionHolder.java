/*
 * Holds push session status, starting at INIT, plus id, alias and token.
 */
package com.xiaomi.mms.transaction;

class PushSessionHolder {
    public volatile PushSession.Status status = PushSession.Status.INIT;
    public volatile String regId;
    public volatile String alias;
    public volatile String pushToken;
}
