/*
 * A mutable record of one push account's identity, tokens and flags.
 */
package com.xiaomi.mms.transaction;

class PushAccount {
    public String userId;
    public String sessionId;
    public String serviceToken;
    public String security;
    public boolean loggedIn;
    public boolean enabled;

    PushAccount() {
    }

    /**
     * Only five fields are copied, so the new account's loggedIn starts false whatever the source
     * holds.
     */
    PushAccount(PushAccount account) {
        this.userId = account.userId;
        this.sessionId = account.sessionId;
        this.serviceToken = account.serviceToken;
        this.security = account.security;
        this.enabled = account.enabled;
    }
}
