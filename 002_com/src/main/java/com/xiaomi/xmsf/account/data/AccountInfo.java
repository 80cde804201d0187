package com.xiaomi.xmsf.account.data;

/**
 * What one login to the account server gives back: the user id and pass token for later logins,
 * and, when a service was named, that service's token with its security and the passport's
 * security.
 */
public class AccountInfo {
    private final String userId;
    private final String passToken;
    private final String serviceToken;
    private final String security;
    private final String psecurity;

    public AccountInfo(String userId, String passToken, String psecurity) {
        this(userId, passToken, null, null, psecurity);
    }

    public AccountInfo(String userId, String passToken, String serviceToken, String security, String psecurity) {
        this.userId = userId;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.security = security;
        this.psecurity = psecurity;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getSecurity() {
        return security;
    }

    public String getPsecurity() {
        return psecurity;
    }
}
