/*
 * Holds one SIM's activation credentials in volatile fields so other threads see each write;
 * isActivated requires every field except simId to be non-null.
 */
package com.xiaomi.xmsf.account;

final class ActivateInfo {
    public volatile String passToken;
    public volatile String userSecurity;
    public volatile String activatePhone;
    public volatile String simUserId;
    public volatile String simPassToken;
    public volatile String simId;

    public boolean isActivated() {
        return passToken != null && userSecurity != null && activatePhone != null
                && simUserId != null && simPassToken != null;
    }
}
