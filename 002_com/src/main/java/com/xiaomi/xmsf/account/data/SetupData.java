package com.xiaomi.xmsf.account.data;

import android.accounts.AccountAuthenticatorResponse;

/**
 * What the account setup screens hand on to each other within one process: the authenticator's
 * response to answer when setup ends, the password just typed, and whether the user has been
 * verified.
 */
public class SetupData {
    private static AccountAuthenticatorResponse sResponse;
    private static String sCachedPassword;
    private static boolean sUserVerified;

    public static synchronized AccountAuthenticatorResponse getAccountAuthenticatorResponse() {
        return sResponse;
    }

    public static synchronized void setAccountAuthenticatorResponse(AccountAuthenticatorResponse response) {
        sResponse = response;
    }

    public static synchronized String getCachedPassword() {
        return sCachedPassword;
    }

    public static synchronized void setCachedPassword(String password) {
        sCachedPassword = password;
    }

    public static synchronized boolean isUserVerified() {
        return sUserVerified;
    }

    public static synchronized void setUserVerified(boolean verified) {
        sUserVerified = verified;
    }
}
